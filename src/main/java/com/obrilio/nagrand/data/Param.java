/*
 * A typed key for reading one named field from a native element. get() fetches the Element stored
 * under the key, either from a MapElement or through a DataElement's native lookup. It then picks
 * a converter from the value class, and the converter reads the value in that Java type. The
 * converters are stateless shared instances, one per supported class.
 */
package com.obrilio.nagrand.data;

public class Param<T> {
    private String key;
    private Class<T> valueClass;
    private static Param.Type createType(Class clazz) {
        // The checks run in a fixed order from String to MapElement, and the first match wins. For
        // example, Long.class fails the String and Integer checks and returns LONGTYPE. An
        // unsupported class such as Short yields null, and get() then throws a
        // NullPointerException.
        return (Param.Type)(String.class.isAssignableFrom(clazz) ? STRINGTYPE : (Integer.class.isAssignableFrom(clazz) ? INTEGERTYPE : (Long.class.isAssignableFrom(clazz) ? LONGTYPE : (Float.class.isAssignableFrom(clazz) ? FLOORTYPE : (Double.class.isAssignableFrom(clazz) ? DOUBLETYPE : (Boolean.class.isAssignableFrom(clazz) ? BOOLEANTYPE : (MapElement.class.isAssignableFrom(clazz) ? MAPELEMENTTYPE : null)))))));
    }

    public Param(String key, Class<T> valueClass) {
        this.key = key;
        this.valueClass = valueClass;
    }

    public T get(MapElement mapElement) {
        // The converter is looked up again from the value class on every call.
        return (T) createType(this.valueClass).getValue(mapElement.getElement(this.key));
    }

    public T get(DataElement dataElement) {
        // The Element around the looked-up address is created with the ownership flag false, so it
        // does not own that value.
        return (T) createType(this.valueClass).getValue(new Element(com.obrilio.nagrand.data.DataElement.nGetElement(DataElement.getPtrAddress(dataElement), this.key), false));
    }

    private static final Param.StringType STRINGTYPE = new Param.StringType();
    private static final Param.IntegerType INTEGERTYPE = new Param.IntegerType();
    private static final Param.LongType LONGTYPE = new Param.LongType();
    private static final Param.FloatType FLOORTYPE = new Param.FloatType();
    private static final Param.DoubleType DOUBLETYPE = new Param.DoubleType();
    private static final Param.BooleanType BOOLEANTYPE = new Param.BooleanType();
    private static final Param.MapElementType MAPELEMENTTYPE = new Param.MapElementType();

    /**
     * Restricts the result type to Element subclasses; MapElementType is the one subclass here.
     */
    private abstract static class ElementType<T extends Element> extends Param.Type<T> {
        private ElementType() {
        }

        public abstract T getValue(Element element);
    }

    abstract static class Type<T> {
        Type() {
        }

        public abstract T getValue(Element element);
    }

    private static class MapElementType extends Param.ElementType<MapElement> {
        private MapElementType() {
        }

        public MapElement getValue(Element object) {
            // Wraps the same address in a non-owning MapElement, so a nested map can be queried
            // with further Params.
            return new MapElement(Element.getPtrAddress(object), false);
        }
    }

    private static class BooleanType extends Param.Type<Boolean> {
        private BooleanType() {
        }

        public Boolean getValue(Element object) {
            return object.getBoolean();
        }
    }

    private static class DoubleType extends Param.Type<Double> {
        private DoubleType() {
        }

        public Double getValue(Element object) {
            return object.getDouble();
        }
    }

    private static class FloatType extends Param.Type<Float> {
        private FloatType() {
        }

        public Float getValue(Element object) {
            return object.getFloat();
        }
    }

    private static class IntegerType extends Param.Type<Integer> {
        private IntegerType() {
        }

        public Integer getValue(Element object) {
            return object.getInt();
        }
    }

    private static class StringType extends Param.Type<String> {
        private StringType() {
        }

        public String getValue(Element object) {
            return object.getString();
        }
    }

    private static class LongType extends Param.Type<Long> {
        private LongType() {
        }

        public Long getValue(Element object) {
            return object.getLong();
        }
    }
}
