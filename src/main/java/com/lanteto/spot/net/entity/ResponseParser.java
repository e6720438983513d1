/*
 * Registered under the parser name Response, it reads each HTTP body as a Response<T> envelope and
 * yields the inner data. Any failed envelope is thrown back to the caller as a ParseException.
 */
package com.lanteto.spot.net.entity;

import java.lang.reflect.Type;

import rxhttp.wrapper.annotation.Parser;
import rxhttp.wrapper.entity.ParameterizedTypeImpl;
import rxhttp.wrapper.exception.ParseException;
import rxhttp.wrapper.parse.AbstractParser;

/**
 * <p>
 * 将响应解析为 Response 包装，状态为 ok 且有数据时返回其 data
 * </p>
 */
@Parser(name = "Response")
public class ResponseParser<T> extends AbstractParser<T> {

    public ResponseParser() {
        super();
    }

    public ResponseParser(Type type) {
        super(type);
    }

    @Override
    public T onParse(okhttp3.Response response) throws Exception {
        // mType is T's type, so for T = QueryResultBody the body is read as
        // Response<QueryResultBody>.
        Type wrapType = ParameterizedTypeImpl.get(Response.class, mType);
        Response<T> wanResponse = convert(response, wrapType);
        T data = wanResponse.getData();
        if ("ok".equals(wanResponse.getState()) && data != null) {
            return data;
        } else {
            // The state becomes the error code. For example, state ok with null data still throws,
            // with code ok.
            throw new ParseException(wanResponse.getState(), wanResponse.getMsg(), response);
        }
    }
}
