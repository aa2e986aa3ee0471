/*
 * Converts analysis results to and from JSON for a payload type fixed at construction.
 */
package oracle.pgx.common.marshalers;

import com.fasterxml.jackson.databind.JavaType;

import java.io.IOException;

import oracle.pgx.api.internal.AnalysisResult;
import oracle.pgx.common.util.JsonUtil;

public class InvocationResultMarshaler<T> implements Marshaler<AnalysisResult<T>> {

    private final Class<T> expectedReturnType;

    public InvocationResultMarshaler(Class<T> expectedReturnType) {
        this.expectedReturnType = expectedReturnType;
    }

    @Override
    public AnalysisResult<T> unmarshal(String jsonString) throws IOException {
        // Builds the parametric type AnalysisResult<T> so Jackson learns the payload's concrete
        // class, which erased generics cannot supply. For example, with Integer.class it reads
        // AnalysisResult<Integer>.
        JavaType javaType =
                JsonUtil.getTypeFactory().constructParametricType(AnalysisResult.class, expectedReturnType);
        return JsonUtil.readTopLevelJson(jsonString, javaType);
    }

    @Override
    public String marshal(AnalysisResult<T> object) throws IOException {
        return JsonUtil.toJson(object);
    }

}
