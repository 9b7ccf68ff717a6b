/*
 * Rebuilds a list of bundles into a fixed list of values, with one creator call per bundle.
 */
package util;

import android.os.Bundle;

import collect.ArrayFixedList;
import collect.FixedList;

import java.util.List;

import player.BundleValue;

public final class BundleLists {
    /** Rebuilds each bundle with the creator, keeping the order. */
    public static FixedList<BundleValue> fromBundleList(BundleValue.Creator creator, List<Bundle> bundles) {
        // Sized up front, so an empty list gives an empty array and an empty result.
        BundleValue[] values = new BundleValue[bundles.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = creator.fromBundle(bundles.get(i));
        }
        return new ArrayFixedList<>(values);
    }
}
