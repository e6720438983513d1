package engine.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.engine.Resource;

import java.io.IOException;

/**
 * 资源解码器 - 将InputStream或其他数据类型解码为资源对象
 *
 * @param <T> 输入数据类型（如InputStream, ByteBuffer等）
 * @param <Z> 输出资源类型（如Bitmap, Drawable等）
 */
public interface ResourceDecoder<T, Z> {
    /**
     * 判断是否可以解码给定的数据
     *
     * @param source 输入数据源
     * @param options 解码选项
     * @return 如果可以解码返回true
     * @throws IOException 读取数据失败时抛出异常
     */
    boolean handles(@NonNull T source, @NonNull Options options) throws IOException;

    /**
     * 解码数据为资源对象
     *
     * @param source 输入数据源
     * @param width 期望的宽度
     * @param height 期望的高度
     * @param options 解码选项
     * @return 解码后的资源，可能为null
     * @throws IOException 解码过程中发生IO错误时抛出异常
     */
    @Nullable
    Resource<Z> decode(@NonNull T source, int width, int height, @NonNull Options options) throws IOException;
}
