/*
 * One row of ZhuSuJiuDianAdapter, with id, title, address, price, rang and pic as Strings. The
 * adapter prints rang with a "km" suffix and price after a ¥ sign, and does not display id.
 */
package com.zalranex.fanxilvyou.entity;

public class JiuDianLieBiao {

	private String id;
	private String title;
	private String address;
	private String price;
	private String rang;
	private String pic;
	public void setId(String id) {
		this.id = id;
	}
	public String getId() {
		return id;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getTitle() {
		return title;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getAddress() {
		return address;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getPrice() {
		return price;
	}
	public void setRang(String rang) {
		this.rang = rang;
	}
	public String getRang() {
		return rang;
	}
	public void setPic(String pic) {
		this.pic = pic;
	}
	public String getPic() {
		return pic;
	}

}
