package com.telvetec.proxygram;

/**
 * A row of the loaded page: a group header, or a record whose name is the country and address
 * the proxy link.
 */
public class RecordSection {
    public boolean isHeader;
    public String name;
    public String address;
    public String likes;
    public String objectId;
    public String createTime;

    public RecordSection(boolean isHeader) {
        this.isHeader = isHeader;
    }

    public RecordSection(boolean isHeader, String name, String address, String likes, String objectId, String createTime) {
        this.isHeader = isHeader;
        this.name = name;
        this.address = address;
        this.likes = likes;
        this.objectId = objectId;
        this.createTime = createTime;
    }
}
