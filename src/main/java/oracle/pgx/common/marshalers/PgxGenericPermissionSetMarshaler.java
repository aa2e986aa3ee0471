/*
 * Writes a set of generic permissions as JSON and reads it back by walking the JSON elements and
 * building each permission by hand. Each element becomes either a file-location permission, made
 * from a location and a resource permission, or a general permission, depending on its
 * "fileLocationPermission" flag.
 */
package oracle.pgx.common.marshalers;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import oracle.pgx.common.auth.PgxGeneralPermission;
import oracle.pgx.common.auth.PgxGenericPermission;
import oracle.pgx.common.auth.PgxResourcePermission;
import oracle.pgx.common.util.JsonUtil;

public class PgxGenericPermissionSetMarshaler implements Marshaler<Set<PgxGenericPermission>> {

    @Override
    public String marshal(Set<PgxGenericPermission> object) throws IOException {
        return JsonUtil.toJson(object);
    }

    @Override
    public Set<PgxGenericPermission> unmarshal(String content) throws IOException {
        JsonNode node = JsonUtil.readTopLevelJsonToTree(content);
        Set<PgxGenericPermission> permissionSet = new HashSet<>();
        // Duplicates, as judged by PgxGenericPermission's equals and hashCode, collapse into one
        // entry in the HashSet.
        node.forEach(permissionNode -> permissionSet.add(unmarshalGenericPermission(permissionNode)));
        return permissionSet;
    }

    @SuppressWarnings("checkstyle:lineLength")
    private static PgxGenericPermission unmarshalGenericPermission(JsonNode node) {
        boolean isFileLocationPermission = node.get("fileLocationPermission").asBoolean();
        if (isFileLocationPermission) {
            String location = node.get("location").textValue();
            String permissionText = node.get("resourcePermission").textValue();
            // valueOf throws IllegalArgumentException when the text names no constant of the enum;
            // the same holds for the general permission below.
            return new PgxGenericPermission(location, PgxResourcePermission.valueOf(permissionText));
        } else {
            String generalPermissionText = node.get("generalPermission").textValue();
            return new PgxGenericPermission(PgxGeneralPermission.valueOf(generalPermissionText));
        }
    }
}
