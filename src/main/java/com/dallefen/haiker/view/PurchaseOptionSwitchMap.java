/*
 * Builds once, at class load, a table from each ShopFragment.PurchaseOption ordinal to a fixed
 * case number: YEARLY 1, MONTHLY 2, LIFETIME 3. Any other option keeps 0, as does a listed
 * constant missing from the enum at run time.
 */
package com.dallefen.haiker.view;

public abstract class PurchaseOptionSwitchMap {
    public static final int[] $SwitchMap$com$edsa$haiker$view$ShopFragment$PurchaseOption;

    static {
        int[] options = new int[ShopFragment.PurchaseOption.values().length];
        try {
            options[ShopFragment.PurchaseOption.YEARLY.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            options[ShopFragment.PurchaseOption.MONTHLY.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            options[ShopFragment.PurchaseOption.LIFETIME.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$edsa$haiker$view$ShopFragment$PurchaseOption = options;
    }
}
