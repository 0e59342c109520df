package com.garveria.jsz.savepatient.bean;

/**
 * Describes the latest activity record: item and type ids and names, a duration and a message, all
 * as strings.
 */
public class SportLastRecordBean {
    /**
     * Duration is text with no unit stated here, so callers must know and parse the format.
     */
    private String duration;
    private String itemId;
    private String itemName;
    /**
     * Free text carried alongside the record; it can be set even when the other fields are null.
     */
    private String message;
    private String typeId;
    private String typeName;

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}
