/*
 * Class whose Jackson 1 serialization is handed to the nested MySerializer through @JsonSerialize.
 * The @SwaggerType(ListOfAnything) annotation sits on that serializer rather than on the class
 * itself.
 */
package com.atlassian.swagger.doclet.testdata.jackson1;

import com.atlassian.swagger.annotation.SwaggerType;

import java.io.IOException;

import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.JsonProcessingException;
import org.codehaus.jackson.map.JsonSerializer;
import org.codehaus.jackson.map.SerializerProvider;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonSerialize(using = CustomSerializedClass.MySerializer.class)
public class CustomSerializedClass {

    @SwaggerType(SwaggerType.ListOfAnything.class)
    public static class MySerializer extends JsonSerializer<Number> {
        /**
         * Overrides the Jackson 1 serialize hook with an empty body, so it writes nothing to the
         * generator.
         */
        @Override
        public void serialize(Number number, JsonGenerator jsonGenerator, SerializerProvider serializerProvider) throws IOException, JsonProcessingException {
        }
    }
}
