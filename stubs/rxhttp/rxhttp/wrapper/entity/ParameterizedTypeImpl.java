package rxhttp.wrapper.entity;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Arrays;

/** Stand-in for RxHttp's ParameterizedTypeImpl (not served): a generic type such as Response<T>. */
public class ParameterizedTypeImpl implements ParameterizedType {
    public final Class<?> rawType;
    public final Type[] typeArguments;

    public ParameterizedTypeImpl(Class<?> rawType, Type... typeArguments) {
        this.rawType = rawType;
        this.typeArguments = typeArguments;
    }

    public static ParameterizedTypeImpl get(Class<?> rawType, Type... typeArguments) {
        return new ParameterizedTypeImpl(rawType, typeArguments);
    }

    @Override
    public Type[] getActualTypeArguments() {
        return typeArguments.clone();
    }

    @Override
    public Type getRawType() {
        return rawType;
    }

    @Override
    public Type getOwnerType() {
        return null;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ParameterizedType
                && rawType.equals(((ParameterizedType) o).getRawType())
                && ((ParameterizedType) o).getOwnerType() == null
                && Arrays.equals(typeArguments, ((ParameterizedType) o).getActualTypeArguments());
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(typeArguments) ^ rawType.hashCode();
    }
}
