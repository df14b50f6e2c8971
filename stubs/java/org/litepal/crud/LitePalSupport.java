package org.litepal.crud;

/**
 * Replacement for LitePal (not served by any registry): the base class of the persisted models.
 */
public class LitePalSupport {
}
