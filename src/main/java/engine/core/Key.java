package engine.core;

import androidx.annotation.NonNull;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/*
 * 键接口 - 用于生成缓存键
 */
public interface Key {
    /**
     * Shared charset for turning string identifiers into digest bytes, so equal strings always
     * give equal digest input.
     */
    Charset CHARSET = Charset.forName("UTF-8");

    /**
     * 更新消息摘要以包含此键的标识信息
     *
     * @param messageDigest 消息摘要，用于生成哈希
     */
    void updateDigest(@NonNull MessageDigest messageDigest);

    /**
     * 比较两个键的内容是否相等
     * 
     * @param o 要比较的对象
     * @return 如果内容相等返回true，否则返回false
     */
    @Override
    boolean equals(Object o);

    /**
     * 获取键的哈希值
     * 
     * @return 哈希值
     */
    @Override
    int hashCode();
}
