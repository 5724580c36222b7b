/*
 * The catalog names match the strings used as lookup table keys.
 */
package edu.belsavel.bot.tool;

/**
 * The catalogs that sources are taken from.
 */
public enum BotCatalog {
    GSC2,
    GALEX;

    /**
     * @return the name the lookup table and the catalog query use
     */
    public String toCannonicalString() {
        // Returns the constant name unchanged, GSC2 or GALEX.
        return name();
    }
}
