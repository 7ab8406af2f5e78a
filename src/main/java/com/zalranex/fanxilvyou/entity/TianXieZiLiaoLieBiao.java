/*
 * Holds one TianXieZiLiaoLieBiao row as twenty String properties with plain getters and setters
 * that keep values as given. Nothing is derived: related-looking fields such as price, num,
 * freight_price and total are stored independently and never checked against one another. Unlike
 * DingDan and MyHuoDong, it does not implement Serializable.
 */
package com.zalranex.fanxilvyou.entity;

public class TianXieZiLiaoLieBiao {
    private String supplier;
    /**
     * iscomment is text rather than a boolean, so whatever value is set comes back unchanged.
     */
    private String iscomment;
    private String attr_id;
    /**
     * parameters is a single String, so callers must parse any structure inside it.
     */
    private String parameters;
    private String goodid;
    /**
     * Amounts and counts (total, price, num, goods_socre, freight_price) are text. For example, a
     * total of price times num plus freight_price is not computed here and must be parsed and
     * worked out by the caller.
     */
    private String total;
    private String price;
    /**
     * The field and its accessors use the spelling goods_socre, so callers must use getGoods_socre
     * and setGoods_socre with that exact name.
     */
    private String goods_socre;
    private String num;
    private String sort;
    private String orderid;
    private String tag;
    private String create_time;
    private String id;
    private String status;
    private String color;
    private String uid;
    private String freight_price;
	/**
	 * pic and title are declared last, and their accessors put the getter before the setter. This
	 * order has no effect on behaviour.
	 */
	private String pic;
	private String title;

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setGoodid(String goodid) {
        this.goodid = goodid;
    }

    public String getGoodid() {
        return goodid;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getNum() {
        return num;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getOrderid() {
        return orderid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPrice() {
        return price;
    }

    public void setParameters(String parameters) {
        this.parameters = parameters;
    }

    public String getParameters() {
        return parameters;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getSort() {
        return sort;
    }

    public void setIscomment(String iscomment) {
        this.iscomment = iscomment;
    }

    public String getIscomment() {
        return iscomment;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getTotal() {
        return total;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }

    public void setSupplier(String supplier) {
        this.supplier = supplier;
    }

    public String getSupplier() {
        return supplier;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getColor() {
        return color;
    }

    public void setGoods_socre(String goods_socre) {
        this.goods_socre = goods_socre;
    }

    public String getGoods_socre() {
        return goods_socre;
    }

    public void setFreight_price(String freight_price) {
        this.freight_price = freight_price;
    }

    public String getFreight_price() {
        return freight_price;
    }

    public void setAttr_id(String attr_id) {
        this.attr_id = attr_id;
    }

    public String getAttr_id() {
        return attr_id;
    }

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}
}
