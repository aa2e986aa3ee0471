/*
 * Turns a JSON subtree into an AbstractConfig subtype by handing it to a stream-based parser given
 * at construction. The subtree is read through the parser's codec, turned back into text, and its
 * bytes are fed to that parser. This lets config types that already parse from a stream also
 * appear inside other JSON bodies.
 */
package oracle.pgx.common.pojo;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import oracle.pgx.common.util.function.FunctionWithException;
import oracle.pgx.config.AbstractConfig;

/**
 * Json deserializer for {@link AbstractConfig}
 *
 * @param <T> AbstractConfig subtype, e.g. {@link oracle.pgx.config.PgxConfig}
 */
public class ConfigDeserializer<T extends AbstractConfig> extends JsonDeserializer<T> {

	private final FunctionWithException<InputStream, T, IOException> configFromInputStream;

	/**
	 * Constructor
	 *
	 * @param configFromInputStream parser to create AbstractConfig objects from JSON input
	 */
	public ConfigDeserializer(FunctionWithException<InputStream, T, IOException> configFromInputStream) {
		this.configFromInputStream = configFromInputStream;
	}

	@Override
	public T deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException, JsonProcessingException {
		String json = jp.getCodec().readTree(jp).toString();
		// The bytes use the platform default charset. IOException from the parser passes straight
		// to the caller.
		return configFromInputStream.applyWithException(new ByteArrayInputStream(json.getBytes()));
	}
}
