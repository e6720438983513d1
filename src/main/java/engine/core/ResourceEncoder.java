package engine.core;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.EncodeStrategy;
import com.bumptech.glide.load.Encoder;
import com.bumptech.glide.load.engine.Resource;

/**
 * 将Resource写入文件或其他Sink
 *
 * @param <T> 资源数据类型
 */
public interface ResourceEncoder<T> extends Encoder<Resource<T>> {
    /**
     * 返回编码策略，表示允许的编码和编码行为
     * 
     * @param options 编码选项
     * @return 编码策略
     */
    @NonNull
    EncodeStrategy getEncodeStrategy(@NonNull Options options);
}
