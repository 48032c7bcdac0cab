/*
 * Apollo GraphQL operation that sends the assignAdminDevice mutation with an app ID, a device ID
 * and a device secret, and reads back one nullable Boolean. A caller builds it through the
 * constructor or the Builder. The three values are checked for null and kept in a Variables
 * object, whose marshaller writes them into the body composed by OperationRequestBodyComposer. On
 * the way back, parse hands the JSON to SimpleOperationResponseParser, which uses the Data.Mapper
 * from responseFieldMapper to turn the single response field into a Data instance.
 */
package de.tellavio;

import com.apollographql.apollo.api.Mutation;
import com.apollographql.apollo.api.Operation;
import com.apollographql.apollo.api.OperationName;
import com.apollographql.apollo.api.Response;
import com.apollographql.apollo.api.ResponseField;
import com.apollographql.apollo.api.ScalarTypeAdapters;
import com.apollographql.apollo.api.internal.InputFieldMarshaller;
import com.apollographql.apollo.api.internal.InputFieldWriter;
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer;
import com.apollographql.apollo.api.internal.QueryDocumentMinifier;
import com.apollographql.apollo.api.internal.ResponseFieldMapper;
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller;
import com.apollographql.apollo.api.internal.ResponseReader;
import com.apollographql.apollo.api.internal.ResponseWriter;
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser;
import com.apollographql.apollo.api.internal.UnmodifiableMapBuilder;
import com.apollographql.apollo.api.internal.Utils;

import de.tellavio.type.CustomType;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import okio.Buffer;
import okio.BufferedSource;
import okio.ByteString;

public final class AssignAdminDeviceMutation implements Mutation<AssignAdminDeviceMutation.Data, AssignAdminDeviceMutation.Data, AssignAdminDeviceMutation.Variables> {
    /**
     * Returned by operationId(); the library can send this identifier instead of the query text
     * when persisted queries are used.
     */
    public static final String OPERATION_ID = "92ee582ca49e65438976f6c4f909cbc50e238930877064a9db2ccb2274b87431";
    /**
     * Minified once when the class loads; the variable names in it must match the keys used in
     * Variables and in the response field arguments.
     */
    public static final String QUERY_DOCUMENT = QueryDocumentMinifier.minify(
            "mutation assignAdminDevice($appId:AppID!, $deviceId:String!, $deviceSecret:String!) {\n"
                    + "  assignAdminDevice(appId: $appId, deviceId: $deviceId, deviceSecret: $deviceSecret)\n"
                    + "}"
    );
    /**
     * A single anonymous constant, so name() returns the same object on every call.
     */
    public static final OperationName OPERATION_NAME = new OperationName() {
        public String name() {
            return "assignAdminDevice";
        }
    };

    private final AssignAdminDeviceMutation.Variables variables;

    /**
     * appId is typed Object because AppID is a custom scalar, written through the CustomType.APPID
     * adapter; Utils.checkNotNull makes a missing argument fail here instead of at send time.
     */
    public AssignAdminDeviceMutation(Object appId, String deviceId, String deviceSecret) {
        Utils.checkNotNull(appId, "appId == null");
        Utils.checkNotNull(deviceId, "deviceId == null");
        Utils.checkNotNull(deviceSecret, "deviceSecret == null");
        variables = new AssignAdminDeviceMutation.Variables(appId, deviceId, deviceSecret);
    }

    @Override
    public String operationId() {
        return OPERATION_ID;
    }

    @Override
    public String queryDocument() {
        return QUERY_DOCUMENT;
    }

    @Override
    public AssignAdminDeviceMutation.Data wrapData(AssignAdminDeviceMutation.Data data) {
        // Data and the wrapped result type are the same class, so wrapping returns its argument
        // unchanged.
        return data;
    }

    @Override
    public AssignAdminDeviceMutation.Variables variables() {
        return variables;
    }

    @Override
    public ResponseFieldMapper<AssignAdminDeviceMutation.Data> responseFieldMapper() {
        // A fresh mapper on each call; it holds no state.
        return new AssignAdminDeviceMutation.Data.Mapper();
    }

    public static AssignAdminDeviceMutation.Builder builder() {
        return new AssignAdminDeviceMutation.Builder();
    }

    @Override
    public OperationName name() {
        return OPERATION_NAME;
    }

    @Override
    public Response<AssignAdminDeviceMutation.Data> parse(BufferedSource source,
                                                          ScalarTypeAdapters scalarTypeAdapters) throws IOException {
        return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters);
    }

    @Override
    public Response<AssignAdminDeviceMutation.Data> parse(ByteString byteString,
                                                          ScalarTypeAdapters scalarTypeAdapters) throws IOException {
        // The ByteString is written into an okio Buffer so that the BufferedSource overload does
        // the parsing.
        return parse(new Buffer().write(byteString), scalarTypeAdapters);
    }

    @Override
    public Response<AssignAdminDeviceMutation.Data> parse(BufferedSource source) throws IOException {
        // The overloads without an adapters argument pass ScalarTypeAdapters.DEFAULT.
        return parse(source, ScalarTypeAdapters.DEFAULT);
    }

    @Override
    public Response<AssignAdminDeviceMutation.Data> parse(ByteString byteString) throws IOException {
        return parse(byteString, ScalarTypeAdapters.DEFAULT);
    }

    @Override
    public ByteString composeRequestBody(ScalarTypeAdapters scalarTypeAdapters) {
        // The flags false and true mean no automatic persisted query and the full query document
        // in the body.
        return OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters);
    }

    @Override
    public ByteString composeRequestBody() {
        return OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT);
    }

    @Override
    public ByteString composeRequestBody(boolean autoPersistQueries, boolean withQueryDocument,
                                         ScalarTypeAdapters scalarTypeAdapters) {
        // Both flags are exposed; with withQueryDocument false the body leaves out the query text.
        return OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters);
    }

    /**
     * The builder's fields stay null until they are set; build() goes through the constructor, so
     * a missing field throws there.
     */
    public static final class Builder {
        private Object appId;

        private String deviceId;

        private String deviceSecret;

        Builder() {
        }

        public Builder appId(Object appId) {
            this.appId = appId;
            return this;
        }

        public Builder deviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public Builder deviceSecret(String deviceSecret) {
            this.deviceSecret = deviceSecret;
            return this;
        }

        public AssignAdminDeviceMutation build() {
            return new AssignAdminDeviceMutation(appId, deviceId, deviceSecret);
        }
    }

    public static final class Variables extends Operation.Variables {
        /**
         * Insertion order is appId, deviceId, deviceSecret; transient keeps the map out of Java
         * serialization.
         */
        private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

        private final Object appId;

        private final String deviceId;

        private final String deviceSecret;

        Variables(Object appId, String deviceId, String deviceSecret) {
            this.appId = appId;
            this.deviceId = deviceId;
            this.deviceSecret = deviceSecret;
            valueMap.put("appId", appId);
            valueMap.put("deviceId", deviceId);
            valueMap.put("deviceSecret", deviceSecret);
        }

        @Override
        public Map<String, Object> valueMap() {
            // Callers get a read-only view, so the variables cannot change after construction.
            return Collections.unmodifiableMap(valueMap);
        }

        @Override
        public InputFieldMarshaller marshaller() {
            return new InputFieldMarshaller() {
                @Override
                public void marshal(InputFieldWriter writer) throws IOException {
                    // The field names must match $appId, $deviceId and $deviceSecret in
                    // QUERY_DOCUMENT; appId goes through the custom scalar type rather than being
                    // written as a plain string.
                    writer.writeCustom("appId", CustomType.APPID, Variables.this.appId);
                    writer.writeString("deviceId", Variables.this.deviceId);
                    writer.writeString("deviceSecret", Variables.this.deviceSecret);
                }
            };
        }
    }

    public static class Data implements Operation.Data {
        /**
         * One Boolean field whose arguments refer to the three variables by name; the true flag
         * marks it optional, so a null result in the response is accepted.
         */
        static final ResponseField[] $responseFields = {
                ResponseField.forBoolean("assignAdminDevice", "assignAdminDevice", new UnmodifiableMapBuilder<String, Object>(3)
                        .put("appId", new UnmodifiableMapBuilder<String, Object>(2)
                                .put("kind", "Variable")
                                .put("variableName", "appId")
                                .build())
                        .put("deviceId", new UnmodifiableMapBuilder<String, Object>(2)
                                .put("kind", "Variable")
                                .put("variableName", "deviceId")
                                .build())
                        .put("deviceSecret", new UnmodifiableMapBuilder<String, Object>(2)
                                .put("kind", "Variable")
                                .put("variableName", "deviceSecret")
                                .build())
                        .build(), true, Collections.<ResponseField.Condition>emptyList())
        };

        /**
         * Null when the server returns null for the mutation result.
         */
        final Boolean assignAdminDevice;

        public Data(Boolean assignAdminDevice) {
            this.assignAdminDevice = assignAdminDevice;
        }

        public Boolean assignAdminDevice() {
            return this.assignAdminDevice;
        }

        @Override
        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(ResponseWriter writer) {
                    // Writes the value under the same field descriptor the mapper reads, so a Data
                    // survives a round trip through the marshaller and the mapper.
                    writer.writeBoolean($responseFields[0], assignAdminDevice);
                }
            };
        }

        public static final class Mapper implements ResponseFieldMapper<AssignAdminDeviceMutation.Data> {
            @Override
            public AssignAdminDeviceMutation.Data map(ResponseReader reader) {
                // Reads the single field by its descriptor; a null JSON value gives a null
                // Boolean.
                return new Data(reader.readBoolean($responseFields[0]));
            }
        }
    }
}
