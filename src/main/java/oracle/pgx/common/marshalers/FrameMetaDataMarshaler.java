/*
 * Reads frame metadata by binding the whole top-level JSON document to FrameMetaData, and writes
 * it back through the shared JSON utility.
 */
package oracle.pgx.common.marshalers;

import java.io.IOException;

import oracle.pgx.api.internal.FrameMetaData;
import oracle.pgx.common.util.JsonUtil;

public class FrameMetaDataMarshaler implements Marshaler<FrameMetaData> {

    @Override
    public FrameMetaData unmarshal(String jsonString) throws IOException {
        // unmarshal from top-level JSON
        return JsonUtil.readTopLevelJson(jsonString, FrameMetaData.class);
    }

    @Override
    public String marshal(FrameMetaData object) throws IOException {
        return JsonUtil.toJson(object);
    }

}
