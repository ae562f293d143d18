/*
 * Defines the ConnectResponse protobuf message: six optional fields, three int32 values
 * (resultType, receiverType, maxWindowCount) and three strings (failReason, receiverName,
 * receiverVersion), each with a presence bit in bitField0_. The outer static block builds the file
 * descriptor from serialized data, then derives the message descriptor and reflection accessor
 * table that the message and its Builder both read. Wire data enters through PARSER, which runs
 * the private stream constructor to fill fields and presence bits. Values can also be gathered in
 * a Builder, where buildPartial copies them into an immutable message. String fields hold either a
 * String or a ByteString and convert lazily between the two, caching the converted form.
 */
package com.evrebex.maxhub.mobile.protocol.old.protobuf;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectStreamException;

/**
 * Holder for the descriptor and the message types; the private constructor means it is never
 * instantiated.
 */
public final class ConnectResponseInfo {
    private ConnectResponseInfo() {
    }

    /**
     * Adds nothing to the registry; the method body is empty.
     */
    public static void registerAllExtensions(ExtensionRegistry registry) {
    }

    /**
     * Assigned once in the static block below, after the file descriptor exists, and returned by
     * both the message's and the Builder's getDescriptor.
     */
    private static final Descriptors.Descriptor internal_static_ConnectResponse_descriptor;
    /**
     * Binds field names to accessor methods for reflective get/set; the binding is completed
     * lazily by ensureFieldAccessorsInitialized on first use.
     */
    private static GeneratedMessage.FieldAccessorTable
            internal_static_ConnectResponse_fieldAccessorTable;

    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }

    /**
     * Set only by the assigner callback during internalBuildGeneratedFileFrom, so getDescriptor
     * returns null until the static block has run.
     */
    private static Descriptors.FileDescriptor descriptor;

    static {
        // Serialized descriptor data, split across concatenated literals; it is passed as-is to
        // the protobuf runtime and must not be edited by hand.
        String[] descriptorData = {
                "\n\031ConnectResponseInfo.proto\"\226\001\n\017Connec" +
                        "tResponse\022\022\n\nresultType\030\001 \001(\005\022\022\n\nfailRe" +
                        "ason\030\002 \001(\t\022\024\n\freceiverType\030\003 \001(\005\022\024\n\frece" +
                        "iverName\030\004 \001(\t\022\027\n\017receiverVersion\030\005 \001(\t\022" +
                        "\026\n\016maxWindowCount\030\006 \001(\005B\025B\023ConnectRespon" +
                        "seInfo"
        };
        // Callback the runtime invokes with the built descriptor; returning null tells it there is
        // no extension registry to reapply.
        Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
                new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
                    public ExtensionRegistry assignDescriptors(
                            Descriptors.FileDescriptor root) {
                        descriptor = root;
                        return null;
                    }
                };
        // The empty array means this descriptor is built with no dependency files.
        Descriptors.FileDescriptor
                .internalBuildGeneratedFileFrom(
                        descriptorData,
                        new Descriptors.FileDescriptor[]{
                        }, assigner);
        // Must run after the build above, because getDescriptor() is still null before the
        // callback fires; index 0 is taken to be ConnectResponse.
        internal_static_ConnectResponse_descriptor =
                getDescriptor().getMessageTypes().get(0);
        // The names follow field numbers 1 to 6, and reflection derives method names from them
        // (e.g. "ResultType" gives hasResultType/getResultType/setResultType), so renaming one of
        // those methods breaks reflective access.
        internal_static_ConnectResponse_fieldAccessorTable = new
                GeneratedMessage.FieldAccessorTable(
                internal_static_ConnectResponse_descriptor,
                new String[]{"ResultType", "FailReason", "ReceiverType", "ReceiverName", "ReceiverVersion", "MaxWindowCount",});
    }

    /**
     * Immutable message value; once constructed, only the lazy string caches and memoized size
     * fields change.
     */
    public static final class ConnectResponse extends
            GeneratedMessage implements
                ConnectResponseOrBuilder {
        /**
         * Used by Builder.buildPartial, which copies the field values itself; this constructor
         * only carries over the Builder's unknown fields.
         */
        private ConnectResponse(GeneratedMessage.Builder<?> builder) {
            super(builder);
            this.unknownFields = builder.getUnknownFields();
        }

        /**
         * Used only for the default instance; the string fields stay null here until initFields
         * runs in the static block.
         */
        private ConnectResponse(boolean noInit) {
            this.unknownFields = UnknownFieldSet.getDefaultInstance();
        }

        /**
         * Shared empty message returned by getDefaultInstance; Builder.mergeFrom compares against
         * it by identity to skip work.
         */
        private static final ConnectResponse defaultInstance;

        public static ConnectResponse getDefaultInstance() {
            return defaultInstance;
        }

        public ConnectResponse getDefaultInstanceForType() {
            return defaultInstance;
        }

        /**
         * Fields on the wire with tags the parser does not handle are kept here so they are
         * written back out by writeTo.
         */
        private final UnknownFieldSet unknownFields;

        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        /**
         * Parses one message from the stream, reading tags until end of input or an end-group tag;
         * a field seen twice keeps the last value read.
         */
        private ConnectResponse(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            // Sets defaults first, so fields absent from the input read back as 0 or "" with their
            // presence bits still clear.
            initFields();
            UnknownFieldSet.Builder unknownFields =
                    UnknownFieldSet.newBuilder();
            try {
                boolean done = false;
                while (!done) {
                    // A tag is (field number << 3) | wire type, and readTag returns 0 at end of
                    // input.
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        default: {
                            // Unhandled tags go to the unknown-field set; parseUnknownField
                            // returns false on an end-group tag, which also stops the loop.
                            if (!parseUnknownField(input, unknownFields,
                                    extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                        // Tag 8 is field 1 with wire type 0 (varint): 1 << 3 | 0 = 8.
                        case 8: {
                            bitField0_ |= 0x00000001;
                            resultType_ = input.readInt32();
                            break;
                        }
                        // Tag 18 is field 2, length-delimited: 2 << 3 | 2 = 18. The raw bytes are
                        // stored unvalidated, and UTF-8 decoding is deferred to getFailReason.
                        case 18: {
                            ByteString bs = input.readBytes();
                            bitField0_ |= 0x00000002;
                            failReason_ = bs;
                            break;
                        }
                        // Tag 24 is field 3 as a varint: 3 << 3 | 0.
                        case 24: {
                            bitField0_ |= 0x00000004;
                            receiverType_ = input.readInt32();
                            break;
                        }
                        // Tag 34 is field 4, length-delimited: 4 << 3 | 2.
                        case 34: {
                            ByteString bs = input.readBytes();
                            bitField0_ |= 0x00000008;
                            receiverName_ = bs;
                            break;
                        }
                        // Tag 42 is field 5, length-delimited: 5 << 3 | 2.
                        case 42: {
                            ByteString bs = input.readBytes();
                            bitField0_ |= 0x00000010;
                            receiverVersion_ = bs;
                            break;
                        }
                        // Tag 48 is field 6 as a varint: 6 << 3 | 0.
                        case 48: {
                            bitField0_ |= 0x00000020;
                            maxWindowCount_ = input.readInt32();
                            break;
                        }
                    }
                }
            } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                // Attaches the partly filled message so Builder.mergeFrom(CodedInputStream, ...)
                // can keep the fields read before the failure.
                throw e.setUnfinishedMessage(this);
            } catch (java.io.IOException e) {
                // Other I/O failures are rewrapped so callers see only
                // InvalidProtocolBufferException, still carrying the partial message.
                throw new com.google.protobuf.InvalidProtocolBufferException(
                        e.getMessage()).setUnfinishedMessage(this);
            } finally {
                // Runs on success and on failure alike, so even a partial message has a non-null
                // unknown-field set.
                this.unknownFields = unknownFields.build();
                makeExtensionsImmutable();
            }
        }

        public static final Descriptors.Descriptor
        getDescriptor() {
            return ConnectResponseInfo.internal_static_ConnectResponse_descriptor;
        }

        protected FieldAccessorTable
        internalGetFieldAccessorTable() {
            return ConnectResponseInfo.internal_static_ConnectResponse_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            ConnectResponse.class, Builder.class);
        }

        /**
         * Entry point for every static parseFrom and parseDelimitedFrom overload below;
         * parsePartialFrom just runs the stream constructor.
         */
        public static Parser<ConnectResponse> PARSER =
                new AbstractParser<ConnectResponse>() {
                    public ConnectResponse parsePartialFrom(
                            CodedInputStream input,
                            ExtensionRegistryLite extensionRegistry)
                            throws InvalidProtocolBufferException {
                        return new ConnectResponse(input, extensionRegistry);
                    }
                };

        public Parser<ConnectResponse> getParserForType() {
            return PARSER;
        }

        /**
         * Presence mask: 0x01 resultType, 0x02 failReason, 0x04 receiverType, 0x08 receiverName,
         * 0x10 receiverVersion, 0x20 maxWindowCount.
         */
        private int bitField0_;
        public static final int RESULTTYPE_FIELD_NUMBER = 1;
        private int resultType_;

        /**
         * True once the field was read or set, even if its value is 0, so has and get together
         * tell "absent" apart from "explicitly 0".
         */
        public boolean hasResultType() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        /**
         * Returns 0 when the field is absent; check hasResultType to tell the two cases apart.
         */
        public int getResultType() {
            return resultType_;
        }

        public static final int FAILREASON_FIELD_NUMBER = 2;
        private Object failReason_;

        public boolean hasFailReason() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }

        /**
         * If the field holds raw bytes, it decodes them as UTF-8 and caches the String only when
         * the bytes are valid. Invalid bytes are decoded again on every call (with replacement
         * characters), while getFailReasonBytes still returns the original bytes.
         */
        public String getFailReason() {
            Object ref = failReason_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    failReason_ = s;
                }
                return s;
            }
        }

        /**
         * Reverse conversion: a cached String is encoded to UTF-8 and the ByteString replaces it,
         * so the field holds whichever form was asked for last.
         */
        public ByteString
        getFailReasonBytes() {
            Object ref = failReason_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                failReason_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int RECEIVERTYPE_FIELD_NUMBER = 3;
        private int receiverType_;

        public boolean hasReceiverType() {
            return ((bitField0_ & 0x00000004) == 0x00000004);
        }

        public int getReceiverType() {
            return receiverType_;
        }

        public static final int RECEIVERNAME_FIELD_NUMBER = 4;
        private Object receiverName_;

        public boolean hasReceiverName() {
            return ((bitField0_ & 0x00000008) == 0x00000008);
        }

        /**
         * Same lazy String/ByteString scheme as getFailReason, for field 4.
         */
        public String getReceiverName() {
            Object ref = receiverName_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    receiverName_ = s;
                }
                return s;
            }
        }

        /**
         * Same lazy encoding as getFailReasonBytes; used by writeTo and getSerializedSize.
         */
        public ByteString
        getReceiverNameBytes() {
            Object ref = receiverName_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                receiverName_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int RECEIVERVERSION_FIELD_NUMBER = 5;
        private Object receiverVersion_;

        public boolean hasReceiverVersion() {
            return ((bitField0_ & 0x00000010) == 0x00000010);
        }

        /**
         * Same lazy String/ByteString scheme as getFailReason, for field 5.
         */
        public String getReceiverVersion() {
            Object ref = receiverVersion_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    receiverVersion_ = s;
                }
                return s;
            }
        }

        /**
         * Same lazy encoding as getFailReasonBytes, for field 5.
         */
        public ByteString
        getReceiverVersionBytes() {
            Object ref = receiverVersion_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                receiverVersion_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int MAXWINDOWCOUNT_FIELD_NUMBER = 6;
        private int maxWindowCount_;

        public boolean hasMaxWindowCount() {
            return ((bitField0_ & 0x00000020) == 0x00000020);
        }

        public int getMaxWindowCount() {
            return maxWindowCount_;
        }

        /**
         * The string defaults are "" and never null, so the getters' cast-and-decode path never
         * sees a null reference.
         */
        private void initFields() {
            resultType_ = 0;
            failReason_ = "";
            receiverType_ = 0;
            receiverName_ = "";
            receiverVersion_ = "";
            maxWindowCount_ = 0;
        }

        /**
         * -1 means not yet computed, and 1 means initialized.
         */
        private byte memoizedIsInitialized = -1;

        /**
         * There are no required fields to check, so the first call stores 1 and returns true.
         */
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) return true;
            if (isInitialized == 0) return false;

            memoizedIsInitialized = 1;
            return true;
        }

        /**
         * Writes only fields whose presence bit is set, in ascending field-number order, followed
         * by unknown fields so that unrecognized input round-trips unchanged.
         */
        public void writeTo(CodedOutputStream output)
                throws IOException {
            // Computes and memoizes the size up front, before any bytes are written; the return
            // value is not used here.
            getSerializedSize();
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeInt32(1, resultType_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                // Writing the bytes form means a String-held value is encoded and cached as a
                // ByteString at this point.
                output.writeBytes(2, getFailReasonBytes());
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                output.writeInt32(3, receiverType_);
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                output.writeBytes(4, getReceiverNameBytes());
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                output.writeBytes(5, getReceiverVersionBytes());
            }
            if (((bitField0_ & 0x00000020) == 0x00000020)) {
                output.writeInt32(6, maxWindowCount_);
            }
            // Unknown fields go last, after every known field.
            getUnknownFields().writeTo(output);
        }

        /**
         * -1 means not yet computed; because the message is immutable, the cached value stays
         * valid once set.
         */
        private int memoizedSerializedSize = -1;

        /**
         * Adds tag plus value bytes for each present field, plus the unknown fields. Example: only
         * resultType = 1 gives 1 tag byte + 1 varint byte = 2; resultType = -1 gives 1 + 10 = 11,
         * because negative int32 values are sign-extended to 10 varint bytes.
         */
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += CodedOutputStream
                        .computeInt32Size(1, resultType_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += CodedOutputStream
                        .computeBytesSize(2, getFailReasonBytes());
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                size += CodedOutputStream
                        .computeInt32Size(3, receiverType_);
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                size += CodedOutputStream
                        .computeBytesSize(4, getReceiverNameBytes());
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                size += CodedOutputStream
                        .computeBytesSize(5, getReceiverVersionBytes());
            }
            if (((bitField0_ & 0x00000020) == 0x00000020)) {
                size += CodedOutputStream
                        .computeInt32Size(6, maxWindowCount_);
            }
            size += getUnknownFields().getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Delegates to GeneratedMessage so that Java serialization writes the message in its
         * protobuf form.
         */
        protected Object writeReplace()
                throws ObjectStreamException {
            return super.writeReplace();
        }

        /**
         * Each parseFrom overload hands its input to PARSER; the initialization check that follows
         * parsing always passes, because isInitialized is always true.
         */
        public static ConnectResponse parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static ConnectResponse parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static ConnectResponse parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static ConnectResponse parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static ConnectResponse parseFrom(InputStream input)
                throws IOException {
            return PARSER.parseFrom(input);
        }

        public static ConnectResponse parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        /**
         * Reads a varint length prefix first, then exactly that many bytes, so several messages
         * can share one stream; it returns null if the stream is already at its end.
         */
        public static ConnectResponse parseDelimitedFrom(
                InputStream input)
                throws IOException {
            return PARSER.parseDelimitedFrom(input);
        }

        public static ConnectResponse parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }

        public static ConnectResponse parseFrom(
                CodedInputStream input)
                throws IOException {
            return PARSER.parseFrom(input);
        }

        public static ConnectResponse parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        /**
         * New builders start with every field at its default and every presence bit clear.
         */
        public static Builder newBuilder() {
            return Builder.create();
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        /**
         * Copies only the prototype's set fields and its unknown fields into a fresh builder.
         */
        public static Builder newBuilder(ConnectResponse prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        public Builder toBuilder() {
            return newBuilder(this);
        }

        /**
         * Used when this message is nested inside another builder, so changes are reported to the
         * parent.
         */
        @Override
        protected Builder newBuilderForType(
                BuilderParent parent) {
            Builder builder = new Builder(parent);
            return builder;
        }

        /**
         * Mutable accumulator for ConnectResponse; it keeps its own presence mask with the same
         * bit layout as the message and copies both values and mask in buildPartial.
         */
        public static final class Builder extends
                GeneratedMessage.Builder<Builder>
                implements ConnectResponseOrBuilder {
            public static final Descriptors.Descriptor
            getDescriptor() {
                return ConnectResponseInfo.internal_static_ConnectResponse_descriptor;
            }

            protected GeneratedMessage.FieldAccessorTable
            internalGetFieldAccessorTable() {
                return ConnectResponseInfo.internal_static_ConnectResponse_fieldAccessorTable
                        .ensureFieldAccessorsInitialized(
                                ConnectResponse.class, Builder.class);
            }

            /**
             * Standalone builder with no parent to notify on change.
             */
            private Builder() {
                maybeForceBuilderInitialization();
            }

            /**
             * Child builder that reports changes to parent through onChanged.
             */
            private Builder(
                    BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            /**
             * Has nothing to set up; both constructors call it.
             */
            private void maybeForceBuilderInitialization() {
            }

            private static Builder create() {
                return new Builder();
            }

            /**
             * Resets each field to its default and clears its presence bit, so has* returns false
             * for all six afterwards.
             */
            public Builder clear() {
                super.clear();
                resultType_ = 0;
                bitField0_ = (bitField0_ & ~0x00000001);
                failReason_ = "";
                bitField0_ = (bitField0_ & ~0x00000002);
                receiverType_ = 0;
                bitField0_ = (bitField0_ & ~0x00000004);
                receiverName_ = "";
                bitField0_ = (bitField0_ & ~0x00000008);
                receiverVersion_ = "";
                bitField0_ = (bitField0_ & ~0x00000010);
                maxWindowCount_ = 0;
                bitField0_ = (bitField0_ & ~0x00000020);
                return this;
            }

            /**
             * Snapshots the current state with buildPartial and merges it into a new builder, so
             * later edits to either builder do not affect the other.
             */
            public Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            public Descriptors.Descriptor
            getDescriptorForType() {
                return ConnectResponseInfo.internal_static_ConnectResponse_descriptor;
            }

            public ConnectResponse getDefaultInstanceForType() {
                return ConnectResponse.getDefaultInstance();
            }

            /**
             * Cannot actually throw here, since isInitialized is always true; it behaves like
             * buildPartial.
             */
            public ConnectResponse build() {
                ConnectResponse result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * Values are copied whether or not their bit is set (unset ones are just defaults),
             * and the mask is rebuilt bit by bit. String fields are handed over in whichever form
             * they currently hold.
             */
            public ConnectResponse buildPartial() {
                ConnectResponse result = new ConnectResponse(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                result.resultType_ = resultType_;
                if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                    to_bitField0_ |= 0x00000002;
                }
                result.failReason_ = failReason_;
                if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
                    to_bitField0_ |= 0x00000004;
                }
                result.receiverType_ = receiverType_;
                if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
                    to_bitField0_ |= 0x00000008;
                }
                result.receiverName_ = receiverName_;
                if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
                    to_bitField0_ |= 0x00000010;
                }
                result.receiverVersion_ = receiverVersion_;
                if (((from_bitField0_ & 0x00000020) == 0x00000020)) {
                    to_bitField0_ |= 0x00000020;
                }
                result.maxWindowCount_ = maxWindowCount_;
                // The copied mask is what makes the message's has* methods agree with the
                // builder's.
                result.bitField0_ = to_bitField0_;
                // Tells the base builder a message was produced, so a parent is not notified again
                // until this builder changes.
                onBuilt();
                return result;
            }

            /**
             * Uses the typed fast path for ConnectResponse; any other message type is merged
             * reflectively by descriptor.
             */
            public Builder mergeFrom(Message other) {
                if (other instanceof ConnectResponse) {
                    return mergeFrom((ConnectResponse) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            /**
             * Overwrites only fields the other message has set and leaves the rest. Example: a
             * builder holding receiverName "a" merged with a message holding only maxWindowCount 4
             * ends with name "a" and count 4.
             */
            public Builder mergeFrom(ConnectResponse other) {
                // Identity check only; an equal but distinct empty message still runs the checks
                // below.
                if (other == ConnectResponse.getDefaultInstance())
                    return this;
                if (other.hasResultType()) {
                    setResultType(other.getResultType());
                }
                if (other.hasFailReason()) {
                    // Copies the raw String or ByteString directly, skipping UTF-8 conversion; the
                    // setter is bypassed here, which also bypasses its null check.
                    bitField0_ |= 0x00000002;
                    failReason_ = other.failReason_;
                    onChanged();
                }
                if (other.hasReceiverType()) {
                    setReceiverType(other.getReceiverType());
                }
                if (other.hasReceiverName()) {
                    bitField0_ |= 0x00000008;
                    receiverName_ = other.receiverName_;
                    onChanged();
                }
                if (other.hasReceiverVersion()) {
                    bitField0_ |= 0x00000010;
                    receiverVersion_ = other.receiverVersion_;
                    onChanged();
                }
                if (other.hasMaxWindowCount()) {
                    setMaxWindowCount(other.getMaxWindowCount());
                }
                // Unknown fields from the other message are merged in as well, not replaced.
                this.mergeUnknownFields(other.getUnknownFields());
                return this;
            }

            /**
             * No field is required, so a builder is always ready to build.
             */
            public final boolean isInitialized() {
                return true;
            }

            /**
             * Parses and then merges the result, so fields already in the builder that are absent
             * from the input are kept.
             */
            public Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                ConnectResponse parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    // On failure, the partially parsed message is still merged in the finally
                    // block before the exception reaches the caller.
                    parsedMessage = (ConnectResponse) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            /**
             * Builder presence mask, using the same bit layout as the message's bitField0_.
             */
            private int bitField0_;

            private int resultType_;

            public boolean hasResultType() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }

            public int getResultType() {
                return resultType_;
            }

            /**
             * Marks the field present even for 0, so an explicit 0 is written on the wire.
             */
            public Builder setResultType(int value) {
                bitField0_ |= 0x00000001;
                resultType_ = value;
                onChanged();
                return this;
            }

            /**
             * Clears the bit as well as the value, so the field is omitted from output.
             */
            public Builder clearResultType() {
                bitField0_ = (bitField0_ & ~0x00000001);
                resultType_ = 0;
                onChanged();
                return this;
            }

            /**
             * Holds a String or a ByteString, starting as the String "".
             */
            private Object failReason_ = "";

            public boolean hasFailReason() {
                return ((bitField0_ & 0x00000002) == 0x00000002);
            }

            /**
             * Same lazy decoding and caching rule as the message's getFailReason.
             */
            public String getFailReason() {
                Object ref = failReason_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
                        failReason_ = s;
                    }
                    return s;
                } else {
                    return (String) ref;
                }
            }

            public ByteString
            getFailReasonBytes() {
                Object ref = failReason_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    failReason_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * Rejects null so that the field always holds a String or a ByteString.
             */
            public Builder setFailReason(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000002;
                failReason_ = value;
                onChanged();
                return this;
            }

            /**
             * Resets to the default instance's value, which initFields set to "".
             */
            public Builder clearFailReason() {
                bitField0_ = (bitField0_ & ~0x00000002);
                failReason_ = getDefaultInstance().getFailReason();
                onChanged();
                return this;
            }

            /**
             * Stores the bytes without validating UTF-8; invalid bytes only show up later, when
             * getFailReason decodes them with replacement characters.
             */
            public Builder setFailReasonBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000002;
                failReason_ = value;
                onChanged();
                return this;
            }

            private int receiverType_;

            public boolean hasReceiverType() {
                return ((bitField0_ & 0x00000004) == 0x00000004);
            }

            public int getReceiverType() {
                return receiverType_;
            }

            public Builder setReceiverType(int value) {
                bitField0_ |= 0x00000004;
                receiverType_ = value;
                onChanged();
                return this;
            }

            public Builder clearReceiverType() {
                bitField0_ = (bitField0_ & ~0x00000004);
                receiverType_ = 0;
                onChanged();
                return this;
            }

            private Object receiverName_ = "";

            public boolean hasReceiverName() {
                return ((bitField0_ & 0x00000008) == 0x00000008);
            }

            public String getReceiverName() {
                Object ref = receiverName_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
                        receiverName_ = s;
                    }
                    return s;
                } else {
                    return (String) ref;
                }
            }

            public ByteString
            getReceiverNameBytes() {
                Object ref = receiverName_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    receiverName_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * Same contract as setFailReason, for bit 0x08.
             */
            public Builder setReceiverName(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000008;
                receiverName_ = value;
                onChanged();
                return this;
            }

            /**
             * Resets to "" from the default instance and clears bit 0x08.
             */
            public Builder clearReceiverName() {
                bitField0_ = (bitField0_ & ~0x00000008);
                receiverName_ = getDefaultInstance().getReceiverName();
                onChanged();
                return this;
            }

            /**
             * Raw-bytes setter for field 4; the bytes are not validated as UTF-8.
             */
            public Builder setReceiverNameBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000008;
                receiverName_ = value;
                onChanged();
                return this;
            }

            private Object receiverVersion_ = "";

            public boolean hasReceiverVersion() {
                return ((bitField0_ & 0x00000010) == 0x00000010);
            }

            public String getReceiverVersion() {
                Object ref = receiverVersion_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
                        receiverVersion_ = s;
                    }
                    return s;
                } else {
                    return (String) ref;
                }
            }

            public ByteString
            getReceiverVersionBytes() {
                Object ref = receiverVersion_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    receiverVersion_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * Same contract as setFailReason, for bit 0x10.
             */
            public Builder setReceiverVersion(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000010;
                receiverVersion_ = value;
                onChanged();
                return this;
            }

            /**
             * Resets to "" from the default instance and clears bit 0x10.
             */
            public Builder clearReceiverVersion() {
                bitField0_ = (bitField0_ & ~0x00000010);
                receiverVersion_ = getDefaultInstance().getReceiverVersion();
                onChanged();
                return this;
            }

            /**
             * Raw-bytes setter for field 5; the bytes are not validated as UTF-8.
             */
            public Builder setReceiverVersionBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000010;
                receiverVersion_ = value;
                onChanged();
                return this;
            }

            private int maxWindowCount_;

            public boolean hasMaxWindowCount() {
                return ((bitField0_ & 0x00000020) == 0x00000020);
            }

            public int getMaxWindowCount() {
                return maxWindowCount_;
            }

            /**
             * Sets bit 0x20 even for 0, so the value is serialized.
             */
            public Builder setMaxWindowCount(int value) {
                bitField0_ |= 0x00000020;
                maxWindowCount_ = value;
                onChanged();
                return this;
            }

            /**
             * Clears bit 0x20 and the value, so the field is left out of writeTo output.
             */
            public Builder clearMaxWindowCount() {
                bitField0_ = (bitField0_ & ~0x00000020);
                maxWindowCount_ = 0;
                onChanged();
                return this;
            }
        }

        static {
            // initFields must follow the noInit constructor; without it the string fields stay
            // null and every getter on the default instance throws.
            defaultInstance = new ConnectResponse(true);
            defaultInstance.initFields();
        }
    }

    /**
     * Read-only view implemented by both ConnectResponse and its Builder, so callers can read
     * either one without caring which they hold.
     */
    public interface ConnectResponseOrBuilder extends
            MessageOrBuilder {
        boolean hasResultType();

        int getResultType();

        boolean hasFailReason();

        String getFailReason();

        ByteString
        getFailReasonBytes();

        boolean hasReceiverType();

        int getReceiverType();

        boolean hasReceiverName();

        String getReceiverName();

        ByteString
        getReceiverNameBytes();

        boolean hasReceiverVersion();

        String getReceiverVersion();

        ByteString
        getReceiverVersionBytes();

        boolean hasMaxWindowCount();

        int getMaxWindowCount();
    }
}
