/*
 * Wraps the given list without copying it, so later changes to that list appear when the body is
 * serialized.
 */
package com.torrevan.logic.pay.billing;

import java.util.List;

/**
 * Body of /charge/pay/listProductId: the fee point ids whose store product ids are asked for.
 */
public class FeePointList {
    private List<Integer> feepointIds;

    public FeePointList(List<Integer> feepointIds) {
        this.feepointIds = feepointIds;
    }
}
