/*
 * Describes a GraphQL query with no variables that fetches a list of badge entries, each with a
 * component string and an optional integer badge, and converts between that query and the wire
 * format. The outer class supplies the fixed query text, name and id plus empty variables, and
 * passes itself to the library's request composer and response parser. Parsing goes through
 * Data.Mapper, which reads the list and hands each element to GetBadge.Mapper; marshallers walk
 * the same structure back into a writer. Reading and writing both index the static $responseFields
 * arrays, so mappers, marshallers and arrays must keep one order.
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
import com.apollographql.apollo.api.internal.Utils;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

import okio.Buffer;
import okio.BufferedSource;
import okio.ByteString;

public final class GetBadgesQuery implements Query<GetBadgesQuery.Data, GetBadgesQuery.Data, Operation.Variables> {
    public static final String OPERATION_ID = "d6f8285778b1391089f5f5907bb865791df0ed40565e42682a2ea1561f95d7e0";
    public static final String QUERY_DOCUMENT = QueryDocumentMinifier.minify(
            "query getBadges {\n"
                    + "  getBadges {\n"
                    + "    __typename\n"
                    + "    component\n"
                    + "    badge\n"
                    + "  }\n"
                    + "}"
    );
    public static final OperationName OPERATION_NAME = new OperationName() {
        public String name() {
            return "getBadges";
        }
    };

    /**
     * The query takes no arguments, so it uses the library's shared empty variables object instead
     * of its own Variables class.
     */
    private final Operation.Variables variables = Operation.EMPTY_VARIABLES;

    @Override
    public String operationId() {
        return OPERATION_ID;
    }

    @Override
    public String queryDocument() {
        return QUERY_DOCUMENT;
    }

    /**
     * Data is both the raw and the wrapped result type, so the parsed value is returned unchanged.
     */
    @Override
    public GetBadgesQuery.Data wrapData(GetBadgesQuery.Data data) {
        return data;
    }

    @Override
    public Operation.Variables variables() {
        return variables;
    }

    /**
     * Returns a new mapper on each call; the parser applies it to the response's data object.
     */
    @Override
    public ResponseFieldMapper<GetBadgesQuery.Data> responseFieldMapper() {
        return new GetBadgesQuery.Data.Mapper();
    }

    /**
     * The Builder has nothing to set, so build() gives the same result as new GetBadgesQuery().
     */
    public static GetBadgesQuery.Builder builder() {
        return new GetBadgesQuery.Builder();
    }

    @Override
    public OperationName name() {
        return OPERATION_NAME;
    }

    /**
     * The other three parse overloads all end here. The library reads the response and applies
     * responseFieldMapper() to its data, using scalarTypeAdapters for scalars.
     */
    @Override
    public Response<GetBadgesQuery.Data> parse(BufferedSource source,
                                               ScalarTypeAdapters scalarTypeAdapters) throws IOException {
        return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters);
    }

    /**
     * Writes the bytes into an okio Buffer so they can be read as a BufferedSource by the overload
     * above.
     */
    @Override
    public Response<GetBadgesQuery.Data> parse(ByteString byteString,
                                               ScalarTypeAdapters scalarTypeAdapters) throws IOException {
        return parse(new Buffer().write(byteString), scalarTypeAdapters);
    }

    /**
     * Uses ScalarTypeAdapters.DEFAULT in place of caller-supplied adapters.
     */
    @Override
    public Response<GetBadgesQuery.Data> parse(BufferedSource source) throws IOException {
        return parse(source, ScalarTypeAdapters.DEFAULT);
    }

    @Override
    public Response<GetBadgesQuery.Data> parse(ByteString byteString) throws IOException {
        return parse(byteString, ScalarTypeAdapters.DEFAULT);
    }

    /**
     * Fixes the flags at autoPersistQueries=false and withQueryDocument=true, so the query text is
     * included.
     */
    @Override
    public ByteString composeRequestBody(ScalarTypeAdapters scalarTypeAdapters) {
        return OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters);
    }

    @Override
    public ByteString composeRequestBody() {
        return OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT);
    }

    /**
     * Passes both flags straight to the composer; the two shorter overloads fix them at false and
     * true.
     */
    @Override
    public ByteString composeRequestBody(boolean autoPersistQueries, boolean withQueryDocument,
                                         ScalarTypeAdapters scalarTypeAdapters) {
        return OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters);
    }

    public static final class Builder {
        Builder() {
        }

        public GetBadgesQuery build() {
            return new GetBadgesQuery();
        }
    }

    /**
     * Top-level response: a list of badge entries that may itself be null.
     */
    public static class Data implements Operation.Data {
        /**
         * A nullable list field (true flag) with no arguments. Index 0 is shared by the mapper and
         * the marshaller.
         */
        static final ResponseField[] $responseFields = {
                ResponseField.forList("getBadges", "getBadges", null, true, Collections.<ResponseField.Condition>emptyList())
        };

        /**
         * Null when the server returns null. Otherwise it holds the list reference passed to the
         * constructor.
         */
        final List<GetBadge> getBadges;

        private transient volatile String $toString;

        private transient volatile int $hashCode;

        private transient volatile boolean $hashCodeMemoized;

        public Data(List<GetBadge> getBadges) {
            this.getBadges = getBadges;
        }

        public List<GetBadge> getBadges() {
            return this.getBadges;
        }

        @Override
        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(ResponseWriter writer) {
                    writer.writeList($responseFields[0], getBadges, new ResponseWriter.ListWriter() {
                        @Override
                        public void write(List items, ResponseWriter.ListItemWriter listItemWriter) {
                            // Calls marshaller() on each element, so every element must be
                            // non-null when writing.
                            for (final GetBadge getBadge : (List<GetBadge>) items) {
                                listItemWriter.writeObject(getBadge.marshaller());
                            }
                        }
                    });
                }
            };
        }

        @Override
        public String toString() {
            if ($toString == null) {
                $toString = "Data{"
                        + "getBadges=" + getBadges
                        + "}";
            }
            return $toString;
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            if (o instanceof GetBadgesQuery.Data) {
                GetBadgesQuery.Data that = (GetBadgesQuery.Data) o;
                // Lists compare element by element, through GetBadge.equals.
                return ((this.getBadges == null) ? (that.getBadges == null) : this.getBadges.equals(that.getBadges));
            }
            return false;
        }

        @Override
        public int hashCode() {
            // Worked values: a null list gives 1000003; an empty list, whose hashCode is 1, gives
            // 1000003 ^ 1 = 1000002.
            if (!$hashCodeMemoized) {
                int h = 1;
                h *= 1000003;
                h ^= (getBadges == null) ? 0 : getBadges.hashCode();
                $hashCode = h;
                $hashCodeMemoized = true;
            }
            return $hashCode;
        }

        public static final class Mapper implements ResponseFieldMapper<GetBadgesQuery.Data> {
            /**
             * Created once per Data.Mapper and reused for every list element.
             */
            final GetBadge.Mapper getBadgeFieldMapper = new GetBadge.Mapper();

            @Override
            public GetBadgesQuery.Data map(ResponseReader reader) {
                // The ListReader runs once per element. Each element is read as an object and
                // mapped by getBadgeFieldMapper, so the result keeps the response's order.
                final List<GetBadge> getBadges = reader.readList($responseFields[0], new ResponseReader.ListReader<GetBadge>() {
                    @Override
                    public GetBadge read(ResponseReader.ListItemReader listItemReader) {
                        return listItemReader.readObject(new ResponseReader.ObjectReader<GetBadge>() {
                            @Override
                            public GetBadge read(ResponseReader reader) {
                                return getBadgeFieldMapper.map(reader);
                            }
                        });
                    }
                });
                return new Data(getBadges);
            }
        }
    }

    /**
     * One badge entry: __typename and component are required, and badge is a nullable Integer.
     */
    public static class GetBadge {
        /**
         * The flags match the constructor: false for the two required strings and true for the
         * nullable badge, which is read with readInt.
         */
        static final ResponseField[] $responseFields = {
                ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
                ResponseField.forString("component", "component", null, false, Collections.<ResponseField.Condition>emptyList()),
                ResponseField.forInt("badge", "badge", null, true, Collections.<ResponseField.Condition>emptyList())
        };

        final String __typename;

        final String component;

        /**
         * An Integer rather than an int, so an absent or null badge stays null instead of becoming
         * 0.
         */
        final Integer badge;

        private transient volatile String $toString;

        private transient volatile int $hashCode;

        private transient volatile boolean $hashCodeMemoized;

        public GetBadge(String __typename, String component,
                        Integer badge) {
            // A list item missing __typename or component fails here with the null-check
            // exception.
            this.__typename = Utils.checkNotNull(__typename, "__typename == null");
            this.component = Utils.checkNotNull(component, "component == null");
            this.badge = badge;
        }

        public String __typename() {
            return this.__typename;
        }

        public String component() {
            return this.component;
        }

        public Integer badge() {
            return this.badge;
        }

        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(ResponseWriter writer) {
                    writer.writeString($responseFields[0], __typename);
                    writer.writeString($responseFields[1], component);
                    // writeInt receives the Integer as it is, so a null badge is written as null.
                    writer.writeInt($responseFields[2], badge);
                }
            };
        }

        @Override
        public String toString() {
            if ($toString == null) {
                $toString = "GetBadge{"
                        + "__typename=" + __typename + ", "
                        + "component=" + component + ", "
                        + "badge=" + badge
                        + "}";
            }
            return $toString;
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            if (o instanceof GetBadgesQuery.GetBadge) {
                GetBadgesQuery.GetBadge that = (GetBadgesQuery.GetBadge) o;
                // The two required strings are compared directly because the constructor
                // guarantees them non-null; only badge needs a null check.
                return this.__typename.equals(that.__typename)
                        && this.component.equals(that.component)
                        && ((this.badge == null) ? (that.badge == null) : this.badge.equals(that.badge));
            }
            return false;
        }

        @Override
        public int hashCode() {
            if (!$hashCodeMemoized) {
                // Each step multiplies by 1000003 and XORs the next field's hash, wrapping on int
                // overflow. A null badge XORs 0, and Integer 0 also hashes to 0, so entries with
                // badge null and badge 0 share a hash while equals still tells them apart.
                int h = 1;
                h *= 1000003;
                h ^= __typename.hashCode();
                h *= 1000003;
                h ^= component.hashCode();
                h *= 1000003;
                h ^= (badge == null) ? 0 : badge.hashCode();
                $hashCode = h;
                $hashCodeMemoized = true;
            }
            return $hashCode;
        }

        public static final class Mapper implements ResponseFieldMapper<GetBadge> {
            @Override
            public GetBadge map(ResponseReader reader) {
                // Reads in $responseFields order: two strings, then an int that may be null.
                final GetBadge getBadge = new GetBadge(
                        reader.readString($responseFields[0]),
                        reader.readString($responseFields[1]),
                        reader.readInt($responseFields[2])
                );
                return getBadge;
            }
        }
    }
}
