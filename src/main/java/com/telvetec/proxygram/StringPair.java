package com.telvetec.proxygram;

/**
 * One proxy of the list: name is its country, address its link.
 */
public class StringPair {
    public String name;
    public String address;

    public StringPair(String name, String address) {
        this.name = name;
        this.address = address;
    }
}
