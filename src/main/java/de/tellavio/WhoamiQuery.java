/*
 * Declares a GraphQL query named whoami that takes no variables and asks for the `user_whoami`
 * object's `__typename` and `currentAppId`. The Apollo runtime gets the minified document, the
 * operation id and the empty variables from this class. It builds request bodies with
 * `OperationRequestBodyComposer` and parses responses with `SimpleOperationResponseParser`. The
 * parser reaches the fields through `responseFieldMapper()`, which gives `Data.Mapper`, and that
 * mapper hands the nested object to `User_whoami.Mapper`. `Data` and `User_whoami` can also write
 * themselves back through a `ResponseWriter`. Readers and writers both address fields by their
 * index in each class's `$responseFields` array, so changing that array means changing both sides
 * together.
 */
package de.tellavio;

import com.apollographql.apollo.api.Operation;
import com.apollographql.apollo.api.OperationName;
import com.apollographql.apollo.api.Query;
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

public final class WhoamiQuery implements Query<WhoamiQuery.Data, WhoamiQuery.Data, Operation.Variables> {
    /**
     * Returned by `operationId()`, so this value and `QUERY_DOCUMENT` must describe the same
     * operation for any body composed with `autoPersistQueries`.
     */
    public static final String OPERATION_ID = "2d013fa5665ed6a31737633587b451ae3231f10f1ee4447176789b8aea43d5a1";
    /**
     * The document is minified once, when the class is initialised, and every call to
     * `queryDocument()` returns that shared string.
     */
    public static final String QUERY_DOCUMENT = QueryDocumentMinifier.minify(
            "query whoami {\n"
                    + "  user_whoami {\n"
                    + "    __typename\n"
                    + "    currentAppId\n"
                    + "  }\n"
                    + "}"
    );
    public static final OperationName OPERATION_NAME = new OperationName() {
        public String name() {
            return "whoami";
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

    /**
     * The parsed data type and the wrapped type are the same here, so the data is passed through
     * unchanged.
     */
    @Override
    public WhoamiQuery.Data wrapData(WhoamiQuery.Data data) {
        return data;
    }

    @Override
    public Operation.Variables variables() {
        // The document declares no arguments, so the shared empty variables object is used.
        return Operation.EMPTY_VARIABLES;
    }

    @Override
    public ResponseFieldMapper<WhoamiQuery.Data> responseFieldMapper() {
        // Each call returns a new mapper, and that mapper creates its own nested `User_whoami`
        // mapper.
        return new WhoamiQuery.Data.Mapper();
    }

    public static WhoamiQuery.Builder builder() {
        return new WhoamiQuery.Builder();
    }

    @Override
    public OperationName name() {
        return OPERATION_NAME;
    }

    @Override
    public Response<WhoamiQuery.Data> parse(BufferedSource source,
                                            ScalarTypeAdapters scalarTypeAdapters) throws IOException {
        return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters);
    }

    @Override
    public Response<WhoamiQuery.Data> parse(ByteString byteString,
                                            ScalarTypeAdapters scalarTypeAdapters) throws IOException {
        // Copies the bytes into an okio `Buffer` so that the `BufferedSource` overload does all
        // the parsing.
        return parse(new Buffer().write(byteString), scalarTypeAdapters);
    }

    @Override
    public Response<WhoamiQuery.Data> parse(BufferedSource source) throws IOException {
        // Uses the default scalar adapters; every field this query reads is a plain String.
        return parse(source, ScalarTypeAdapters.DEFAULT);
    }

    @Override
    public Response<WhoamiQuery.Data> parse(ByteString byteString) throws IOException {
        return parse(byteString, ScalarTypeAdapters.DEFAULT);
    }

    @Override
    public ByteString composeRequestBody(ScalarTypeAdapters scalarTypeAdapters) {
        // Sends the full document and not a persisted-query hash, which is the same as calling the
        // three-argument overload with `false`, `true`.
        return OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters);
    }

    @Override
    public ByteString composeRequestBody() {
        return OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT);
    }

    @Override
    public ByteString composeRequestBody(boolean autoPersistQueries, boolean withQueryDocument,
                                         ScalarTypeAdapters scalarTypeAdapters) {
        // The only overload that lets the caller choose persisted-query mode or whether to leave
        // out the document.
        return OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters);
    }

    /**
     * The package-private constructor means outside code gets an instance only through
     * `builder()`; the query has nothing to configure.
     */
    public static final class Builder {
        Builder() {
        }

        public WhoamiQuery build() {
            return new WhoamiQuery();
        }
    }

    public static class Data implements Operation.Data {
        /**
         * One object field, declared nullable (`true`) and with no conditions, so a null or
         * missing `user_whoami` is accepted.
         */
        static final ResponseField[] $responseFields = {
                ResponseField.forObject("user_whoami", "user_whoami", null, true, Collections.<ResponseField.Condition>emptyList())
        };

        final User_whoami user_whoami;

        public Data(User_whoami user_whoami) {
            this.user_whoami = user_whoami;
        }

        public User_whoami user_whoami() {
            return this.user_whoami;
        }

        @Override
        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(ResponseWriter writer) {
                    // When the object is absent, null is written so the field still appears as
                    // null.
                    writer.writeObject($responseFields[0], user_whoami != null ? user_whoami.marshaller() : null);
                }
            };
        }

        public static final class Mapper implements ResponseFieldMapper<WhoamiQuery.Data> {
            /**
             * Created once per `Data.Mapper` and reused for every response that mapper reads.
             */
            final WhoamiQuery.User_whoami.Mapper user_whoamiFieldMapper = new WhoamiQuery.User_whoami.Mapper();

            @Override
            public WhoamiQuery.Data map(ResponseReader reader) {
                // The result can be null because the field is nullable; `Data` stores whatever
                // comes back without checking it.
                final User_whoami user_whoami = reader.readObject($responseFields[0], new ResponseReader.ObjectReader<User_whoami>() {
                    @Override
                    public User_whoami read(ResponseReader reader) {
                        return user_whoamiFieldMapper.map(reader);
                    }
                });
                return new Data(user_whoami);
            }
        }
    }

    public static class User_whoami {
        /**
         * `__typename` is required (`false`) and `currentAppId` is nullable; index 0 and index 1
         * are relied on by both `marshaller()` and `Mapper`.
         */
        static final ResponseField[] $responseFields = {
                ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
                ResponseField.forString("currentAppId", "currentAppId", null, true, Collections.<ResponseField.Condition>emptyList())
        };

        final String __typename;

        final String currentAppId;

        public User_whoami(String __typename, String currentAppId) {
            this.__typename = __typename;
            this.currentAppId = currentAppId;
        }

        public String __typename() {
            return this.__typename;
        }

        public String currentAppId() {
            return this.currentAppId;
        }

        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(ResponseWriter writer) {
                    writer.writeString($responseFields[0], __typename);
                    writer.writeString($responseFields[1], currentAppId);
                }
            };
        }

        public static final class Mapper implements ResponseFieldMapper<User_whoami> {
            @Override
            public User_whoami map(ResponseReader reader) {
                // Reads in the same index order as the array: the type name first, then the app
                // id.
                return new User_whoami(
                        reader.readString($responseFields[0]),
                        reader.readString($responseFields[1])
                );
            }
        }
    }
}
