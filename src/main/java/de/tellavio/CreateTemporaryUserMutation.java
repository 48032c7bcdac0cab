/*
 * Apollo GraphQL operation for the createTemporaryUser mutation, which takes no variables and
 * returns one nullable object holding a type name, a user name, a password and a current app ID.
 * The request side is fixed: variables() returns the shared empty set, and the Builder only calls
 * the no-argument constructor. The response side nests two mappers. Data.Mapper reads the
 * top-level object field and hands its contents to the mapper of
 * Security_create_temporary_technical_user, which reads four string fields in declaration order.
 * Both levels also have marshallers that write the same fields back.
 */
package de.tellavio;

import com.apollographql.apollo.api.Mutation;
import com.apollographql.apollo.api.Operation;
import com.apollographql.apollo.api.OperationName;
import com.apollographql.apollo.api.Response;
import com.apollographql.apollo.api.ResponseField;
import com.apollographql.apollo.api.ScalarTypeAdapters;
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer;
import com.apollographql.apollo.api.internal.QueryDocumentMinifier;
import com.apollographql.apollo.api.internal.ResponseFieldMapper;
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller;
import com.apollographql.apollo.api.internal.ResponseReader;
import com.apollographql.apollo.api.internal.ResponseWriter;
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser;

import java.io.IOException;
import java.util.Collections;

import okio.Buffer;
import okio.BufferedSource;
import okio.ByteString;

public final class CreateTemporaryUserMutation implements Mutation<CreateTemporaryUserMutation.Data, CreateTemporaryUserMutation.Data, Operation.Variables> {
    /**
     * Returned by operationId(); lets the library identify the operation without sending the query
     * text.
     */
    public static final String OPERATION_ID = "e101372a8d9f6d219bbc6fb22acc01d9d3ab371de1d218b12f4c823baa648d2e";
    /**
     * Minified when the class loads; the selected fields must line up with the four descriptors in
     * the nested class.
     */
    public static final String QUERY_DOCUMENT = QueryDocumentMinifier.minify(
            "mutation createTemporaryUser {\n"
                    + "  security_create_temporary_technical_user {\n"
                    + "    __typename\n"
                    + "    username\n"
                    + "    password\n"
                    + "    currentAppId\n"
                    + "  }\n"
                    + "}"
    );
    /**
     * Constant returned by name() and shared by every instance.
     */
    public static final OperationName OPERATION_NAME = new OperationName() {
        public String name() {
            return "createTemporaryUser";
        }
    };

    @Override
    public String operationId() {
        return OPERATION_ID;
    }

    @Override
    public String queryDocument() {
        return QUERY_DOCUMENT;
    }

    @Override
    public CreateTemporaryUserMutation.Data wrapData(CreateTemporaryUserMutation.Data data) {
        return data;
    }

    @Override
    public Operation.Variables variables() {
        // The mutation declares no variables, so the library's shared empty instance is returned.
        return Operation.EMPTY_VARIABLES;
    }

    @Override
    public ResponseFieldMapper<CreateTemporaryUserMutation.Data> responseFieldMapper() {
        // A new mapper on each call; each one carries its own nested mapper instance.
        return new CreateTemporaryUserMutation.Data.Mapper();
    }

    public static CreateTemporaryUserMutation.Builder builder() {
        return new CreateTemporaryUserMutation.Builder();
    }

    @Override
    public OperationName name() {
        return OPERATION_NAME;
    }

    @Override
    public Response<CreateTemporaryUserMutation.Data> parse(BufferedSource source,
                                                            ScalarTypeAdapters scalarTypeAdapters) throws IOException {
        return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters);
    }

    @Override
    public Response<CreateTemporaryUserMutation.Data> parse(ByteString byteString,
                                                            ScalarTypeAdapters scalarTypeAdapters) throws IOException {
        // Buffers the ByteString so that the BufferedSource overload parses it.
        return parse(new Buffer().write(byteString), scalarTypeAdapters);
    }

    @Override
    public Response<CreateTemporaryUserMutation.Data> parse(BufferedSource source) throws IOException {
        // Uses the library's default scalar adapters.
        return parse(source, ScalarTypeAdapters.DEFAULT);
    }

    @Override
    public Response<CreateTemporaryUserMutation.Data> parse(ByteString byteString) throws IOException {
        return parse(byteString, ScalarTypeAdapters.DEFAULT);
    }

    @Override
    public ByteString composeRequestBody(ScalarTypeAdapters scalarTypeAdapters) {
        // Sends the full query document and does not use automatic persisted queries.
        return OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters);
    }

    @Override
    public ByteString composeRequestBody() {
        return OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT);
    }

    @Override
    public ByteString composeRequestBody(boolean autoPersistQueries, boolean withQueryDocument,
                                         ScalarTypeAdapters scalarTypeAdapters) {
        // Exposes both flags; with withQueryDocument false the body leaves out the query text.
        return OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters);
    }

    /**
     * Has no fields to set, so every build() yields an equivalent operation.
     */
    public static final class Builder {
        Builder() {
        }

        public CreateTemporaryUserMutation build() {
            return new CreateTemporaryUserMutation();
        }
    }

    public static class Data implements Operation.Data {
        /**
         * One optional object field with null arguments and no conditions; its subfields are
         * described in the nested class.
         */
        static final ResponseField[] $responseFields = {
                ResponseField.forObject("security_create_temporary_technical_user", "security_create_temporary_technical_user", null, true, Collections.<ResponseField.Condition>emptyList())
        };

        /**
         * Null when the server returns null for the object.
         */
        final Security_create_temporary_technical_user security_create_temporary_technical_user;

        public Data(Security_create_temporary_technical_user security_create_temporary_technical_user) {
            this.security_create_temporary_technical_user = security_create_temporary_technical_user;
        }

        public Security_create_temporary_technical_user security_create_temporary_technical_user() {
            return this.security_create_temporary_technical_user;
        }

        @Override
        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(ResponseWriter writer) {
                    // A missing object is written as null, rather than calling marshaller() on
                    // null.
                    writer.writeObject($responseFields[0], security_create_temporary_technical_user != null ? security_create_temporary_technical_user.marshaller() : null);
                }
            };
        }

        public static final class Mapper implements ResponseFieldMapper<CreateTemporaryUserMutation.Data> {
            /**
             * Created once per Data.Mapper and reused for every object that mapper reads.
             */
            final CreateTemporaryUserMutation.Security_create_temporary_technical_user.Mapper security_create_temporary_technical_userFieldMapper = new CreateTemporaryUserMutation.Security_create_temporary_technical_user.Mapper();

            @Override
            public CreateTemporaryUserMutation.Data map(ResponseReader reader) {
                // readObject passes a reader for the nested object to the ObjectReader, and the
                // nested mapper builds the value from it.
                final Security_create_temporary_technical_user security_create_temporary_technical_user = reader.readObject($responseFields[0], new ResponseReader.ObjectReader<Security_create_temporary_technical_user>() {
                    @Override
                    public Security_create_temporary_technical_user read(ResponseReader reader) {
                        return security_create_temporary_technical_userFieldMapper.map(reader);
                    }
                });
                return new Data(security_create_temporary_technical_user);
            }
        }
    }

    public static class Security_create_temporary_technical_user {
        /**
         * Index order matters, because the marshaller and the mapper both address fields as
         * $responseFields[0] through [3]; __typename is the only field marked non-optional, while
         * username, password and currentAppId may be null.
         */
        static final ResponseField[] $responseFields = {
                ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
                ResponseField.forString("username", "username", null, true, Collections.<ResponseField.Condition>emptyList()),
                ResponseField.forString("password", "password", null, true, Collections.<ResponseField.Condition>emptyList()),
                ResponseField.forString("currentAppId", "currentAppId", null, true, Collections.<ResponseField.Condition>emptyList())
        };

        final String __typename;

        final String username;

        final String password;

        final String currentAppId;

        /**
         * The arguments follow descriptor order: type name, user name, password, current app ID.
         */
        public Security_create_temporary_technical_user(String __typename, String username,
                                                        String password, String currentAppId) {
            this.__typename = __typename;
            this.username = username;
            this.password = password;
            this.currentAppId = currentAppId;
        }

        public String __typename() {
            return this.__typename;
        }

        public String username() {
            return this.username;
        }

        public String password() {
            return this.password;
        }

        public String currentAppId() {
            return this.currentAppId;
        }

        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(ResponseWriter writer) {
                    // Writes the fields in the same index order the mapper reads them.
                    writer.writeString($responseFields[0], __typename);
                    writer.writeString($responseFields[1], username);
                    writer.writeString($responseFields[2], password);
                    writer.writeString($responseFields[3], currentAppId);
                }
            };
        }

        public static final class Mapper implements ResponseFieldMapper<Security_create_temporary_technical_user> {
            @Override
            public Security_create_temporary_technical_user map(ResponseReader reader) {
                // The values are read in descriptor order and passed by position, so descriptor 1
                // feeds username and descriptor 2 feeds password; reordering either list would
                // swap them.
                return new Security_create_temporary_technical_user(
                        reader.readString($responseFields[0]),
                        reader.readString($responseFields[1]),
                        reader.readString($responseFields[2]),
                        reader.readString($responseFields[3])
                );
            }
        }
    }
}
