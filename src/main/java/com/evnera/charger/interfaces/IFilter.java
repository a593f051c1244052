/*
 * Describes a filter as a key, a value and a value type, and TYPE converts each kind to an integer
 * code and back.
 */
package com.evnera.charger.interfaces;

public interface IFilter {
    String getKey();

    Object getValue();

    TYPE getValueType();

    public enum TYPE {
        SAMPLE(1), CONTINUE(2), 	;

        private int intVal;

        private TYPE(int intVal) {
            this.intVal = intVal;
        }

        public int getIntVal() {
            return intVal;
        }

        /**
         * Linear search over the constants. A code with no match, such as 3, returns null.
         */
        public static TYPE ofInt(int in) {
            for (TYPE one : TYPE.values()) {
                if (one.getIntVal() == in) {
                    return one;
                }
            }
            return null;
        }
    }

}
