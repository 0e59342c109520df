package com.garveria.jsz.savepatient.bean;

/**
 * Describes one medicine search result with generic name, indications, specification, price, a
 * URI, and item and property ids. All fields are strings with plain accessors and no validation.
 */
public class SearchMedicineBean {
    private String genericName;
    private String indications;
    /**
     * itemId and propertyId are separate identifiers; nothing here links them or checks either for
     * null.
     */
    private String itemId;
    /**
     * Price is text, so it must be parsed before any arithmetic, and null or empty values pass
     * through as they are.
     */
    private String price;
    private String propertyId;
    private String spec;
    private String uri;

    public String getGenericName() {
        return genericName;
    }

    public void setGenericName(String genericName) {
        this.genericName = genericName;
    }

    public String getIndications() {
        return indications;
    }

    public void setIndications(String indications) {
        this.indications = indications;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPropertyId() {
        return propertyId;
    }

    public void setPropertyId(String propertyId) {
        this.propertyId = propertyId;
    }

    public String getSpec() {
        return spec;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }
}
