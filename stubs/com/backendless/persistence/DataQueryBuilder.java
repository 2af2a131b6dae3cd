/*
 * Stand-in for Backendless' DataQueryBuilder: sort order and paging of a find.
 */
package com.backendless.persistence;

import java.util.Arrays;
import java.util.List;

public class DataQueryBuilder {
    public List<String> sortBy = Arrays.asList();
    public int pageSize = 10;
    public int offset = 0;

    public static DataQueryBuilder create() {
        return new DataQueryBuilder();
    }

    /** Each entry is a field name, optionally followed by ASC or DESC. */
    public DataQueryBuilder setSortBy(String... sortBy) {
        this.sortBy = Arrays.asList(sortBy);
        return this;
    }

    public DataQueryBuilder setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    public DataQueryBuilder prepareNextPage() {
        offset += pageSize;
        return this;
    }
}
