package com.cylatia.plugin;

import java.util.ArrayList;
import java.util.HashMap;

public class ProductList {
    private static final String SKU_PREFIX = "com.cylatia.starwarfarehd.";

    /** The game's product ids, each with its SKU in the store. */
    private static final HashMap<String, String> ItemIds = new HashMap<String, String>();

    /** SKUs that are restored instead of consumed. */
    public static final ArrayList<String> nonConsumeList = new ArrayList<String>();

    public static void initProductList()
    {
    	ItemIds.clear();
    	ItemIds.put("Mithril1", SKU_PREFIX + "mithril1");
    	ItemIds.put("Mithril2", SKU_PREFIX + "mithril2");
    	ItemIds.put("Mithril3", SKU_PREFIX + "mithril3");
    	ItemIds.put("NoAds", SKU_PREFIX + "noads");
    	nonConsumeList.clear();
    	nonConsumeList.add(ItemIds.get("NoAds"));
    }
    
    public static String getItemId(String iapID)
    {
    	return ItemIds.get(iapID);
    }
}
