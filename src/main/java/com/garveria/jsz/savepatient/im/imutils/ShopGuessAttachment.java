/*
 * Carries a shop-item attachment, passing type code 8 to CustomAttachment and mapping shop name,
 * logo, price, item id, property id, image key, url and shop type between JSON and fields.
 * parseData and packData use the same eight keys, so those values survive a round trip. shopName
 * and logoUri start as empty strings, but parseData overwrites them.
 */
package com.garveria.jsz.savepatient.im.imutils;

import com.alibaba.fastjson.JSONObject;

/**
 * 商城类型
 */
public class ShopGuessAttachment extends CustomAttachment {
    private String  itemId;
    private String  itemName;
    private String  imageUriKey;
    private String  imageUriKey1;
    private String  price;
    private String  propertyId;
    private String  url;
    private String  url1;
    private String  shopType;

    /**
     * Because of these defaults, an attachment built directly packs empty text rather than null
     * for these two keys until they are set or parsed.
     */
    private String logoUri = "";
    private String  shopName  = "";//商店名字


    public String getShopType() {
        return shopType;
    }

    public void setShopType(String shopType) {
        this.shopType = shopType;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImageUriKey() {
        return imageUriKey;
    }

    public void setImageUriKey(String imageUriKey) {
        this.imageUriKey = imageUriKey;
    }

    public ShopGuessAttachment() {
        super(8);
    }

    public ShopGuessAttachment(String s) {
        // Delegates to the no-argument constructor, so the result has the same type code and
        // defaults as one built that way.
        this();
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getPropertyId() {
        return propertyId;
    }

    public void setPropertyId(String propertyId) {
        this.propertyId = propertyId;
    }

        @Override
    public void parseData(JSONObject data) {

        // fastjson's getString returns null for a missing key, so parsing can replace the
        // empty-string defaults with null.
        this.shopName = data.getString("shopName");
        this.logoUri = data.getString("logoUri");
        this.price= data.getString("price");
        this.itemId= data.getString("itemId");
        this.propertyId= data.getString("propertyId");
        this.imageUriKey= data.getString("imageUriKey");
        this.url= data.getString("url");
        this.shopType= data.getString("shopType");

    }

    @Override
    public JSONObject packData() {
        JSONObject shop = new JSONObject();

        shop.put("shopName",shopName);
        shop.put("logoUri",logoUri);
        shop.put("price",price);
        shop.put("itemId",itemId);
        shop.put("propertyId",propertyId);
        shop.put("imageUriKey",imageUriKey);
        shop.put("url",url);
        shop.put("shopType",shopType);

        return shop;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getLogoUri() {
        return logoUri;
    }

    public void setLogoUri(String logoUri) {
        this.logoUri = logoUri;
    }
}
