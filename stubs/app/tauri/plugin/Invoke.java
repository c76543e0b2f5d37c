/* Stand-in for the Tauri runtime's Invoke (Tauri's Android library is not on Maven Central): one call of a plugin
 * command from the page, with its JSON arguments (parsed by jackson-databind) and the ids of the page's success
 * and error callbacks, which the sender answers. */
package app.tauri.plugin;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.json.JSONObject;

public final class Invoke {
    /** Hands a JSON value to the page's callback of that id. */
    public interface Sender {
        void send(long callbackId, String json);
    }

    private static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    public final String command;
    public final long callback;
    public final long error;
    private final JsonNode args;
    private final Sender sender;

    public Invoke(String command, long callback, long error, JsonNode args, Sender sender) {
        this.command = command;
        this.callback = callback;
        this.error = error;
        this.args = args == null || args.isNull() || args.isMissingNode() ? MAPPER.createObjectNode() : args;
        this.sender = sender;
    }

    public <T> T parseArgs(Class<T> type) {
        try {
            return MAPPER.treeToValue(args, type);
        } catch (JsonProcessingException e) {
            throw new IllegalArgumentException(e.getOriginalMessage(), e);
        }
    }

    public void resolve(JSONObject data) {
        sender.send(callback, data == null ? "null" : data.toString());
    }

    public void resolve() {
        resolve(null);
    }

    public void reject(String message) {
        sender.send(error, JSONObject.quote(message));
    }
}
