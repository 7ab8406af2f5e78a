/*
 * Serializable record carrying title, description, hotel_name, price, purchase_price, stock, pic
 * and id. Compared with JiuDianFangJian it adds hotel_name, purchase_price and stock, and
 * implementing Serializable lets it be handed to another screen intact. Every value, including
 * stock and both prices, is a String, so a numeric check such as stock above zero needs parsing by
 * the caller.
 */
package com.zalranex.fanxilvyou.entity;

import java.io.Serializable;

public class FangJianInfo implements Serializable {

	private String title;
	private String description;
	private String hotel_name;
	private String price;
	private String purchase_price;
	private String stock;
	private String pic;
	private String id;
	public void setTitle(String title) {
		this.title = title;
	}
	public String getTitle() {
		return title;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getDescription() {
		return description;
	}
	public void setHotel_name(String hotel_name) {
		this.hotel_name = hotel_name;
	}
	public String getHotel_name() {
		return hotel_name;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getPrice() {
		return price;
	}
	public void setPurchase_price(String purchase_price) {
		this.purchase_price = purchase_price;
	}
	public String getPurchase_price() {
		return purchase_price;
	}
	public void setStock(String stock) {
		this.stock = stock;
	}
	public String getStock() {
		return stock;
	}
	public void setPic(String pic) {
		this.pic = pic;
	}
	public String getPic() {
		return pic;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getId() {
		return id;
	}

}
