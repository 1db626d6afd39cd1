package com.SolsaTra.model;

/**
 * Kinds of puzzle packs. Only FREE_PACK opens in the grid.
 */
public enum PackType {
    FREE_PACK, CUSTOM_PHOTO, SOCIAL_PACK, SHOP_PACK
}
