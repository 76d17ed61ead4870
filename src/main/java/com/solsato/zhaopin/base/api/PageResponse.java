package com.solsato.zhaopin.base.api;

import java.util.Collections;
import java.util.List;

/** One page of a list: its rows, the total row count and, where the list has one, the sum of its amounts. */
public class PageResponse<T> {
    private List<T> list;
    private int total;
    private float totalAmount;
    private int pageSize;

    public List<T> getList() {
        return list == null ? Collections.<T>emptyList() : list;
    }

    public int getTotal() {
        return total;
    }

    public float getTotalAmount() {
        return totalAmount;
    }

    public int getPageSize() {
        return pageSize;
    }
}
