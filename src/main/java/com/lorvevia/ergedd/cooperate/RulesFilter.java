package com.lorvevia.ergedd.cooperate;

import java.util.HashMap;
import java.util.Map;

/**
 * The unlock rules of albums from the app configuration (free episodes, the product that unlocks
 * the rest) and the albums unlocked by watching an ad. The configuration's rules (ActionRule)
 * carry no readable fields, so no album has a rule here: getRule answers null.
 */
public class RulesFilter {

    public enum Type {
        VIDEO, AUDIO
    }

    /** A rule: its kind and name, the free episodes, the product that unlocks the album, its value. */
    public static class RuleConfig {
        private int type;
        private String name;
        private int freeCount;
        private String productId;
        private String value;

        public int getType() {
            return type;
        }

        public String getName() {
            return name;
        }

        public int getFreeCount() {
            return freeCount;
        }

        public String getProductId() {
            return productId;
        }

        public String getValue() {
            return value;
        }

        @Override
        public String toString() {
            return "RuleConfig{type=" + type + ", name=" + name + ", freeCount=" + freeCount
                    + ", productId=" + productId + ", value=" + value + "}";
        }
    }

    private static final RulesFilter INSTANCE = new RulesFilter();

    private final Map<String, Boolean> unlockMap = new HashMap<>();

    public static RulesFilter getInstance() {
        return INSTANCE;
    }

    /** The rule of the album, or null when it has none. */
    public RuleConfig getRule(int albumId, Type type) {
        return null;
    }

    /** Keys unlocked by watching an ad (true); the caller adds to it and stores it. */
    public Map<String, Boolean> getUnlockMap() {
        return unlockMap;
    }
}
