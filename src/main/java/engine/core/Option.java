package engine.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.security.MessageDigest;

import com.bumptech.glide.util.Preconditions;

/**
 * 选项类 - 用于配置请求的各种选项
 *
 * @param <T> 选项值的类型
 */
public final class Option<T> {
    public final T value;
    public final String key;
    public final CacheKeyUpdater<T> updater;
    /**
     * Filled lazily from key with Key.CHARSET and volatile so threads see the filled array; two
     * threads may both encode it, producing equal arrays.
     */
    public volatile byte[] keyBytes;

    /**
     * The key must be non-empty and the updater non-null; the value may be null and is the default
     * Options.get returns when nothing was set.
     */
    public Option(@NonNull String key, @Nullable T value, @NonNull CacheKeyUpdater<T> updater) {
        this.key = Preconditions.checkNotEmpty(key);
        this.value = value;
        this.updater = Preconditions.checkNotNull(updater);
    }

    /**
     * 创建一个Option实例
     *
     * @param key     选项的键
     * @param value   选项的值
     * @param updater 用于更新摘要的更新器
     * @return Option实例
     */
    @NonNull
    public static <T> Option<T> of(@NonNull String key, @Nullable T value, @NonNull CacheKeyUpdater<T> updater) {
        return new Option<>(key, value, updater);
    }

    /**
     * 返回不做任何操作的空更新器
     *
     * @return 空更新器
     */
    @NonNull
    @SuppressWarnings("unchecked")
    public static <T> CacheKeyUpdater<T> emptyUpdater() {
        // One shared no-op instance serves every type; the unchecked cast cannot fail in use
        // because the updater never touches the value.
        return (CacheKeyUpdater<T>) EMPTY_UPDATER;
    }

    /**
     * 创建一个只有键的Option
     *
     * @param key 选项的键
     * @return Option实例
     */
    @NonNull
    public static <T> Option<T> keyOnly(@NonNull String key) {
        return new Option<>(key, null, emptyUpdater());
    }

    /**
     * 创建一个带键值的Option
     *
     * @param key   选项的键
     * @param value 选项的值
     * @return Option实例
     */
    @NonNull
    public static <T> Option<T> keyAndValue(@NonNull String key, @NonNull T value) {
        return new Option<>(key, value, emptyUpdater());
    }

    /**
     * 获取选项的值
     *
     * @return 选项的值
     */
    @Nullable
    public T getValue() {
        return value;
    }

    /**
     * 更新消息摘要
     *
     * @param value           选项的值
     * @param messageDigest   消息摘要
     */
    public void update(@NonNull T value, @NonNull MessageDigest messageDigest) {
        updater.update(getKeyBytes(), value, messageDigest);
    }

    /**
     * 获取键的字节数组
     */
    @NonNull
    public final byte[] getKeyBytes() {
        if (keyBytes == null) {
            keyBytes = key.getBytes(Key.CHARSET);
        }
        return keyBytes;
    }

    /**
     * Equality and hash use only the key, so options sharing a key but differing in default or
     * updater replace each other in Options.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof Option) {
            Option<?> other = (Option<?>) o;
            // 只通过 key 判断相等
            return key.equals(other.key);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }

    @Override
    public String toString() {
        return "Option{" +
                "key='" + key + '\'' +
                '}';
    }

    /**
     * 空更新器
     */
    public static final CacheKeyUpdater<Object> EMPTY_UPDATER = new CacheKeyUpdater<Object>() {
        @Override
        public void update(@NonNull byte[] keyBytes, @NonNull Object value, @NonNull MessageDigest messageDigest) {
            // 不对任何东西进行操作
        }
    };

    /**
     * 缓存键更新器接口
     *
     * @param <T> 值的类型
     */
    public interface CacheKeyUpdater<T> {
        /**
         * 使用键字节和值更新消息摘要
         *
         * @param keyBytes      键的字节数组
         * @param value         要写入摘要的值
         * @param messageDigest 要更新的消息摘要
         */
        void update(@NonNull byte[] keyBytes, @NonNull T value, @NonNull MessageDigest messageDigest);
    }
}
