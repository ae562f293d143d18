/*
 * Defines a protocol-buffer message for a connect request that carries a device name, device type,
 * pin code and device version, together with its builder, a read-only interface both share, and
 * the descriptor setup. The outer class's static block builds the file descriptor and a field
 * accessor table that the library's reflective methods use. Parsing goes through PARSER, which
 * runs the stream-reading constructor; building goes through Builder, whose buildPartial copies
 * its values and presence bits into a new message. Both message and builder record which of the
 * four fields were set in a bitmask, and hold each string field as either a String or a
 * ByteString, converting between them lazily.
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
 * Never instantiated because its constructor is private; it holds the file-level descriptor state
 * that the nested message and builder share.
 */
public final class RequestConnectInfo
{
    private RequestConnectInfo() {}
    
    /**
     * Registers nothing, since the message type declares no extensions; the registry passed in is
     * left unchanged.
     */
    public static void registerAllExtensions(ExtensionRegistry registry)
    {
    }

    /**
     * Field values are fixed once the message is built or parsed; the only later change is the
     * getters swapping a string field between its String and ByteString forms.
     */
    public static final class RequestConnect
            extends GeneratedMessage
            implements RequestConnectOrBuilder
    {
        /**
         * Only unknown fields are taken here; Builder.buildPartial writes the field values and
         * presence bits straight into the private fields afterwards.
         */
        private RequestConnect(GeneratedMessage.Builder<?> builder)
        {
            super(builder);
            this.unknownFields = builder.getUnknownFields();
        }
        /**
         * Used only for the default instance; the boolean argument is ignored, and no field values
         * are set until initFields runs.
         */
        private RequestConnect(boolean noInit) { this.unknownFields = UnknownFieldSet.getDefaultInstance(); }
        
        private static final RequestConnect defaultInstance = new RequestConnect(true);

        static {
            // After this runs, every field of the default instance is "" or 0 and no presence bit
            // is set, so every hasX() on it returns false.
            defaultInstance.initFields();
        }

        public static RequestConnect getDefaultInstance() { return defaultInstance;}
        
        public RequestConnect getDefaultInstanceForType()
        {
            return defaultInstance;
        }
        
        private final UnknownFieldSet unknownFields;
        
        public final UnknownFieldSet getUnknownFields()
        {
            return this.unknownFields;
        }
        /**
         * Reads tags until tag 0 (end of input) or until parseUnknownField signals an end-group
         * tag. A tag is (fieldNumber << 3) | wireType, so 10 = (1 << 3) | 2 is deviceName as
         * length-delimited bytes and 16 = (2 << 3) | 0 is deviceType as a varint. Any other tag,
         * including a known field number arriving with a different wire type, goes into
         * unknownFields. If a field number repeats, the later value overwrites the earlier one.
         */
        private RequestConnect(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException
        {
            // Defaults are set first so that fields absent from the input hold "" or 0 rather than
            // null.
            initFields();
            UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
            boolean done = false;
            try {
                while (!done) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0: 
                            done = true;
                            break;
                        default: 
                            // A false result means an end-group tag was read, which ends this
                            // message.
                            if (!parseUnknownField(input, unknownFields,
                                    extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        case 10: 
                            this.bitField0_ |= 0x1;
                            // Kept as raw bytes; decoding to String is deferred until
                            // getDeviceName is called.
                            this.deviceName_ = input.readBytes();
                            break;
                        case 16: 
                            this.bitField0_ |= 0x2;
                            this.deviceType_ = input.readInt32();
                            break;
                        case 26: 
                            this.bitField0_ |= 0x4;
                            this.pinCode_ = input.readBytes();
                            break;
                        case 34: 
                            this.bitField0_ |= 0x8;
                            this.deviceVersion_ = input.readBytes();
                    }
                }
            }
            catch (InvalidProtocolBufferException e)
            {
                // Attaching the partly filled message lets Builder.mergeFrom(CodedInputStream,
                // ...) still merge the fields read before the error.
                throw e.setUnfinishedMessage(this);
            }
            catch (IOException e) {
                // Other I/O failures are wrapped so callers see one exception type, which also
                // carries the partial message.
                throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
            }
            finally
            {
                // Done in finally so the unknown fields gathered so far are stored on both success
                // and failure.
                this.unknownFields = unknownFields.build();
                makeExtensionsImmutable();
            }
        }
        /**
         * Reading this outer static field triggers the outer class's static block if it has not
         * yet run.
         */
        public static final Descriptors.Descriptor getDescriptor()
        {
            return RequestConnectInfo.internal_static_RequestConnect_descriptor;
        }
        
        protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable()
        {
            // Binds the shared accessor table to this class and Builder so that reflective get and
            // set calls reach the methods named in the table.
            return RequestConnectInfo.internal_static_RequestConnect_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            RequestConnect.class, Builder.class);
        }
        
        /**
         * parsePartialFrom skips the initialization check; the parseFrom methods inherited from
         * AbstractParser add that check, and it always passes because isInitialized always returns
         * true.
         */
        public static Parser<RequestConnect> PARSER = new AbstractParser<RequestConnect>()
        {
            public RequestConnectInfo.RequestConnect parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException
            {
                return new RequestConnectInfo.RequestConnect(input, extensionRegistry);
            }
        };
        /**
         * Presence bits: 0x1 deviceName, 0x2 deviceType, 0x4 pinCode, 0x8 deviceVersion. A set bit
         * means the field was given explicitly, even if its value equals the default, and only
         * fields with a set bit are serialized.
         */
        private int bitField0_;
        public static final int DEVICENAME_FIELD_NUMBER = 1;
        /**
         * Holds either a String or a ByteString; each getter converts it to the form it returns
         * and caches that form.
         */
        private Object deviceName_;
        public boolean hasDeviceName()
        {
            return (this.bitField0_ & 0x1) == 1;
        }
        
        /**
         * Decodes the bytes as UTF-8 but caches the String only when the bytes are valid UTF-8.
         * Invalid input therefore keeps its original bytes for re-serialization, while the
         * returned String carries replacement characters and is decoded again on every call.
         */
        public String getDeviceName()
        {
            Object ref = this.deviceName_;
            if ((ref instanceof String)) {
                return (String)ref;
            }
            ByteString s = (ByteString)ref;
            String s2 = s.toStringUtf8();
            if (s.isValidUtf8()) {
                this.deviceName_ = s2;
            }
            return s2;
        }
        
        /**
         * Encodes to UTF-8 once and caches the bytes, so size computation and writeTo reuse them;
         * a later getDeviceName call decodes them again.
         */
        public ByteString getDeviceNameBytes()
        {
            Object ref = this.deviceName_;
            if ((ref instanceof String))
            {
                ByteString b = ByteString.copyFromUtf8((String)ref);
                
                this.deviceName_ = b;
                return b;
            }
            return (ByteString)ref;
        }
        
        public static final int DEVICETYPE_FIELD_NUMBER = 2;
        /**
         * Plain int with no lazy conversion; it is written as a varint, so a negative value takes
         * 10 bytes on the wire.
         */
        private int deviceType_;
        public boolean hasDeviceType()
        {
            return (this.bitField0_ & 0x2) == 2;
        }
        
        public int getDeviceType()
        {
            return this.deviceType_;
        }
        
        public static final int PINCODE_FIELD_NUMBER = 3;
        private Object pinCode_;
        public boolean hasPinCode()
        {
            return (this.bitField0_ & 0x4) == 4;
        }
        
        /**
         * Follows the same decode-and-cache rule as getDeviceName.
         */
        public String getPinCode()
        {
            Object ref = this.pinCode_;
            if ((ref instanceof String)) {
                return (String)ref;
            }
            ByteString s = (ByteString)ref;
            String s2 = s.toStringUtf8();
            if (s.isValidUtf8()) {
                this.pinCode_ = s2;
            }
            return s2;
        }
        
        /**
         * Follows the same encode-and-cache rule as getDeviceNameBytes.
         */
        public ByteString getPinCodeBytes()
        {
            Object ref = this.pinCode_;
            if ((ref instanceof String))
            {
                ByteString b = ByteString.copyFromUtf8((String)ref);
                
                this.pinCode_ = b;
                return b;
            }
            return (ByteString)ref;
        }
        
        public static final int DEVICEVERSION_FIELD_NUMBER = 4;
        private Object deviceVersion_;
        public boolean hasDeviceVersion()
        {
            return (this.bitField0_ & 0x8) == 8;
        }
        
        /**
         * Follows the same decode-and-cache rule as getDeviceName.
         */
        public String getDeviceVersion()
        {
            Object ref = this.deviceVersion_;
            if ((ref instanceof String)) {
                return (String)ref;
            }
            ByteString s = (ByteString)ref;
            String s2 = s.toStringUtf8();
            if (s.isValidUtf8()) {
                this.deviceVersion_ = s2;
            }
            return s2;
        }
        
        public ByteString getDeviceVersionBytes()
        {
            Object ref = this.deviceVersion_;
            if ((ref instanceof String))
            {
                ByteString b = ByteString.copyFromUtf8((String)ref);
                
                this.deviceVersion_ = b;
                return b;
            }
            return (ByteString)ref;
        }
        
        /**
         * Sets only the values; bitField0_ is left at 0, so none of the defaults counts as
         * present.
         */
        private void initFields()
        {
            this.deviceName_ = "";
            this.deviceType_ = 0;
            this.pinCode_ = "";
            this.deviceVersion_ = "";
        }
        /**
         * -1 means not yet computed, 1 means true and 0 means false; with no required fields the
         * code only ever stores 1.
         */
        private byte memoizedIsInitialized = -1;
        public final boolean isInitialized()
        {
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            }
            if (isInitialized == 0) {
                return false;
            }
            this.memoizedIsInitialized = 1;
            return true;
        }
        
        /**
         * Writes the set fields in ascending field-number order, then the unknown fields. Calling
         * getSerializedSize first fills memoizedSerializedSize and, through the Bytes getters,
         * leaves the string fields cached as ByteString for the writes below.
         */
        public void writeTo(CodedOutputStream output)
                throws IOException
        {
            getSerializedSize();
            if ((this.bitField0_ & 0x1) == 1) {
                output.writeBytes(1, getDeviceNameBytes());
            }
            if ((this.bitField0_ & 0x2) == 2) {
                output.writeInt32(2, this.deviceType_);
            }
            if ((this.bitField0_ & 0x4) == 4) {
                output.writeBytes(3, getPinCodeBytes());
            }
            if ((this.bitField0_ & 0x8) == 8) {
                output.writeBytes(4, getDeviceVersionBytes());
            }
            getUnknownFields().writeTo(output);
        }
        
        /**
         * -1 means not yet computed; after the first call the stored total is returned without
         * recomputing.
         */
        private int memoizedSerializedSize = -1;
        public int getSerializedSize()
        {
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            // Example: with only deviceName set to "ab" and no unknown fields, the size is 1 tag
            // byte + 1 length byte + 2 data bytes = 4.
            size = 0;
            if ((this.bitField0_ & 0x1) == 1) {
                size += CodedOutputStream.computeBytesSize(1, getDeviceNameBytes());
            }
            if ((this.bitField0_ & 0x2) == 2) {
                size += CodedOutputStream.computeInt32Size(2, this.deviceType_);
            }
            if ((this.bitField0_ & 0x4) == 4) {
                size += CodedOutputStream.computeBytesSize(3, getPinCodeBytes());
            }
            if ((this.bitField0_ & 0x8) == 8) {
                size += CodedOutputStream.computeBytesSize(4, getDeviceVersionBytes());
            }
            size += getUnknownFields().getSerializedSize();
            this.memoizedSerializedSize = size;
            return size;
        }
        
        private static final long serialVersionUID = 0L;
        /**
         * Delegates to GeneratedMessage, which supplies the object that Java serialization writes
         * in place of this message.
         */
        protected Object writeReplace()
                throws ObjectStreamException
        {
            return super.writeReplace();
        }
        /**
         * Every parseFrom overload delegates to PARSER and throws InvalidProtocolBufferException
         * on malformed input.
         */
        public static RequestConnect parseFrom(ByteString data) throws InvalidProtocolBufferException
        {
            return PARSER.parseFrom(data);
        }
        public static RequestConnect parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException { return PARSER.parseFrom(data, extensionRegistry); }
        
        public static RequestConnect parseFrom(byte[] data) throws InvalidProtocolBufferException { return PARSER.parseFrom(data); }
        
        public static RequestConnect parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException { return PARSER.parseFrom(data, extensionRegistry); }
        
        public static RequestConnect parseFrom(InputStream input) throws IOException { return PARSER.parseFrom(input); }
        
        public static RequestConnect parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException { return PARSER.parseFrom(input, extensionRegistry); }
        
        /**
         * Expects a varint length prefix before the message bytes, so several messages can be read
         * one after another from one stream; the library returns null if the stream ends before
         * the prefix.
         */
        public static RequestConnect parseDelimitedFrom(InputStream input)
                throws IOException
        {
            return PARSER.parseDelimitedFrom(input);
        }
        
        public static RequestConnect parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException
        {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }
        
        public static RequestConnect parseFrom(CodedInputStream input) throws IOException { return PARSER.parseFrom(input); }
        
        public static RequestConnect parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException { return PARSER.parseFrom(input, extensionRegistry); }
        
        public static Builder newBuilder()
        {
            return Builder.create();
        }
        
        public Builder newBuilderForType() { return newBuilder(); }
        
        /**
         * Starts from an empty builder and merges the prototype, so only the prototype's set
         * fields and its unknown fields are copied.
         */
        public static Builder newBuilder(RequestConnect prototype) {
            return newBuilder().mergeFrom(prototype);
        }
        
        public Builder toBuilder() { return newBuilder(this); }
        
        /**
         * A builder made with a parent reports its changes to that parent through onChanged.
         */
        protected Builder newBuilderForType(GeneratedMessage.BuilderParent parent)
        {
            Builder builder = new Builder(parent);
            return builder;
        }
        /**
         * Mutable counterpart of the message with its own presence bits and field copies; each
         * build or buildPartial call makes a new message from the current state.
         */
        public static final class Builder extends GeneratedMessage.Builder<Builder> implements RequestConnectInfo.RequestConnectOrBuilder
        {
            private int bitField0_;
            
            public static final Descriptors.Descriptor getDescriptor()
            {
                return RequestConnectInfo.internal_static_RequestConnect_descriptor;
            }
            
            protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable()
            {
                return RequestConnectInfo.internal_static_RequestConnect_fieldAccessorTable
                        .ensureFieldAccessorsInitialized(
                                RequestConnectInfo.RequestConnect.class, Builder.class);
            }
            
            private Builder()
            {
                // There are no nested message fields, so this has nothing to set up.
                maybeForceBuilderInitialization();
            }
            private Builder(GeneratedMessage.BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }
            private void maybeForceBuilderInitialization() {
            }
            private static Builder create()
            {
                return new Builder();
            }
            
            /**
             * Each mask clears one presence bit: 0xFFFFFFFE clears 0x1, 0xFFFFFFFD clears 0x2,
             * 0xFFFFFFFB clears 0x4 and 0xFFFFFFF7 clears 0x8.
             */
            public Builder clear()
            {
                super.clear();
                this.deviceName_ = "";
                this.bitField0_ &= 0xFFFFFFFE;
                this.deviceType_ = 0;
                this.bitField0_ &= 0xFFFFFFFD;
                this.pinCode_ = "";
                this.bitField0_ &= 0xFFFFFFFB;
                this.deviceVersion_ = "";
                this.bitField0_ &= 0xFFFFFFF7;
                return this;
            }
            
            public Builder clone() {
                // Round-trips through a message, so the new builder gets this builder's set fields
                // and unknown fields.
                return create().mergeFrom(buildPartial());
            }
            
            public Descriptors.Descriptor getDescriptorForType()
            {
                return RequestConnectInfo.internal_static_RequestConnect_descriptor;
            }
            
            public RequestConnectInfo.RequestConnect getDefaultInstanceForType()
            {
                return RequestConnectInfo.RequestConnect.getDefaultInstance();
            }
            
            public RequestConnectInfo.RequestConnect build()
            {
                RequestConnectInfo.RequestConnect result = buildPartial();
                // This check never throws here, because the message's isInitialized always returns
                // true.
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }
            
            /**
             * Values are copied whatever their bits say, and the bits alone decide presence.
             * String and ByteString are both immutable, so the message and the builder can share
             * the same field objects.
             */
            public RequestConnectInfo.RequestConnect buildPartial() {
                RequestConnectInfo.RequestConnect result = new RequestConnectInfo.RequestConnect(this);
                int from_bitField0_ = this.bitField0_;
                int to_bitField0_ = 0;
                if ((from_bitField0_ & 0x1) == 1) {
                    to_bitField0_ |= 0x1;
                }
                result.deviceName_ = this.deviceName_;
                if ((from_bitField0_ & 0x2) == 2) {
                    to_bitField0_ |= 0x2;
                }
                result.deviceType_ = this.deviceType_;
                if ((from_bitField0_ & 0x4) == 4) {
                    to_bitField0_ |= 0x4;
                }
                result.pinCode_ = this.pinCode_;
                if ((from_bitField0_ & 0x8) == 8) {
                    to_bitField0_ |= 0x8;
                }
                result.deviceVersion_ = this.deviceVersion_;
                result.bitField0_ = to_bitField0_;
                onBuilt();
                return result;
            }
            
            /**
             * Any other message type falls back to the reflective merge in
             * GeneratedMessage.Builder.
             */
            public Builder mergeFrom(Message other) {
                if ((other instanceof RequestConnectInfo.RequestConnect)) {
                    return mergeFrom((RequestConnectInfo.RequestConnect)other);
                }
                super.mergeFrom(other);
                return this;
            }
            
            /**
             * Only fields set in other overwrite the builder's values; fields unset in other keep
             * their current values. String fields are copied raw, keeping whichever form other
             * holds, while deviceType goes through setDeviceType, which also sets its bit.
             */
            public Builder mergeFrom(RequestConnectInfo.RequestConnect other)
            {
                // Merging the default instance would change nothing, since none of its fields is
                // set and it has no unknown fields.
                if (other == RequestConnectInfo.RequestConnect.getDefaultInstance()) {
                    return this;
                }
                if (other.hasDeviceName()) {
                    this.bitField0_ |= 0x1;
                    this.deviceName_ = other.deviceName_;
                    onChanged();
                }
                if (other.hasDeviceType()) {
                    setDeviceType(other.getDeviceType());
                }
                if (other.hasPinCode()) {
                    this.bitField0_ |= 0x4;
                    this.pinCode_ = other.pinCode_;
                    onChanged();
                }
                if (other.hasDeviceVersion()) {
                    this.bitField0_ |= 0x8;
                    this.deviceVersion_ = other.deviceVersion_;
                    onChanged();
                }
                // Unknown fields are merged as well, so they survive a toBuilder and build round
                // trip.
                mergeUnknownFields(other.getUnknownFields());
                return this;
            }
            
            public final boolean isInitialized() { return true; }
            
            /**
             * If parsing fails, the partly read message is still merged in the finally block
             * before the exception propagates, leaving the builder with the fields read before the
             * error.
             */
            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws IOException
            {
                RequestConnectInfo.RequestConnect parsedMessage = null;
                try
                {
                    parsedMessage = RequestConnectInfo.RequestConnect.PARSER.parsePartialFrom(input, extensionRegistry);
                }
                catch (InvalidProtocolBufferException e)
                {
                    parsedMessage = (RequestConnectInfo.RequestConnect)e.getUnfinishedMessage();
                    throw e;
                }
                finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }
            
            /**
             * Starts as "", the same value as the message default, with its presence bit clear.
             */
            private Object deviceName_ = "";
            
            public boolean hasDeviceName()
            {
                return (this.bitField0_ & 0x1) == 1;
            }
            
            /**
             * Follows the same decode-and-cache rule as the message's getDeviceName.
             */
            public String getDeviceName()
            {
                Object ref = this.deviceName_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString)ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
                        this.deviceName_ = s;
                    }
                    return s;
                }
                return (String)ref;
            }
            
            /**
             * Follows the same encode-and-cache rule as the message's getDeviceNameBytes.
             */
            public ByteString getDeviceNameBytes()
            {
                Object ref = this.deviceName_;
                if ((ref instanceof String))
                {
                    ByteString b =
                            ByteString.copyFromUtf8((String)ref);
                    
                    this.deviceName_ = b;
                    return b;
                }
                return (ByteString)ref;
            }
            
            /**
             * Rejects null; setting "" still marks the field present, so it will be serialized.
             */
            public Builder setDeviceName(String value)
            {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 0x1;
                this.deviceName_ = value;
                onChanged();
                return this;
            }
            
            /**
             * Resets the value to the default instance's "" and clears the presence bit, so the
             * field is not serialized.
             */
            public Builder clearDeviceName() {
                this.bitField0_ &= 0xFFFFFFFE;
                this.deviceName_ = RequestConnectInfo.RequestConnect.getDefaultInstance().getDeviceName();
                onChanged();
                return this;
            }
            
            /**
             * Stores the bytes without UTF-8 checking; invalid bytes are kept as given, and
             * getDeviceName then decodes them with replacement characters without caching.
             */
            public Builder setDeviceNameBytes(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 0x1;
                this.deviceName_ = value;
                onChanged();
                return this;
            }
            
            /**
             * Unlike the string fields, deviceType holds an int directly, and its presence bit is
             * 0x2.
             */
            private int deviceType_; public boolean hasDeviceType() { return (this.bitField0_ & 0x2) == 2; }
            
            public int getDeviceType()
            {
                return this.deviceType_;
            }
            
            /**
             * Accepts any int, including negatives and 0, and marks the field present.
             */
            public Builder setDeviceType(int value)
            {
                this.bitField0_ |= 0x2;
                this.deviceType_ = value;
                onChanged();
                return this;
            }
            
            /**
             * Resets to 0 and clears bit 0x2, so the field is not serialized.
             */
            public Builder clearDeviceType() {
                this.bitField0_ &= 0xFFFFFFFD;
                this.deviceType_ = 0;
                onChanged();
                return this;
            }
            
            /**
             * Same String or ByteString holder as deviceName_, with presence bit 0x4.
             */
            private Object pinCode_ = "";
            
            public boolean hasPinCode()
            {
                return (this.bitField0_ & 0x4) == 4;
            }
            
            /**
             * Follows the same decode-and-cache rule as getDeviceName.
             */
            public String getPinCode()
            {
                Object ref = this.pinCode_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString)ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
                        this.pinCode_ = s;
                    }
                    return s;
                }
                return (String)ref;
            }
            
            public ByteString getPinCodeBytes()
            {
                Object ref = this.pinCode_;
                if ((ref instanceof String))
                {
                    ByteString b =
                            ByteString.copyFromUtf8((String)ref);
                    
                    this.pinCode_ = b;
                    return b;
                }
                return (ByteString)ref;
            }
            
            /**
             * Rejects null and sets bit 0x4; an empty string still counts as present.
             */
            public Builder setPinCode(String value)
            {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 0x4;
                this.pinCode_ = value;
                onChanged();
                return this;
            }
            
            /**
             * Resets to the default "" and clears bit 0x4.
             */
            public Builder clearPinCode() {
                this.bitField0_ &= 0xFFFFFFFB;
                this.pinCode_ = RequestConnectInfo.RequestConnect.getDefaultInstance().getPinCode();
                onChanged();
                return this;
            }
            
            /**
             * Stores raw bytes without UTF-8 checking, in the same way as setDeviceNameBytes.
             */
            public Builder setPinCodeBytes(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 0x4;
                this.pinCode_ = value;
                onChanged();
                return this;
            }
            
            /**
             * Same String or ByteString holder as deviceName_, with presence bit 0x8.
             */
            private Object deviceVersion_ = ""; public boolean hasDeviceVersion() { return (this.bitField0_ & 0x8) == 8; }
            /**
             * Follows the same decode-and-cache rule as getDeviceName.
             */
            public String getDeviceVersion()
            {
                Object ref = this.deviceVersion_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString)ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
                        this.deviceVersion_ = s;
                    }
                    return s;
                }
                return (String)ref;
            }
            
            public ByteString getDeviceVersionBytes()
            {
                Object ref = this.deviceVersion_;
                if ((ref instanceof String))
                {
                    ByteString b =
                            ByteString.copyFromUtf8((String)ref);
                    
                    this.deviceVersion_ = b;
                    return b;
                }
                return (ByteString)ref;
            }
            
            /**
             * Rejects null and sets bit 0x8; an empty string still counts as present.
             */
            public Builder setDeviceVersion(String value)
            {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 0x8;
                this.deviceVersion_ = value;
                onChanged();
                return this;
            }
            
            /**
             * Resets to the default "" and clears bit 0x8.
             */
            public Builder clearDeviceVersion() {
                this.bitField0_ &= 0xFFFFFFF7;
                this.deviceVersion_ = RequestConnectInfo.RequestConnect.getDefaultInstance().getDeviceVersion();
                onChanged();
                return this;
            }
            
            /**
             * Stores raw bytes without UTF-8 checking, in the same way as setDeviceNameBytes.
             */
            public Builder setDeviceVersionBytes(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 0x8;
                this.deviceVersion_ = value;
                onChanged();
                return this;
            }
        }
    }
    
    /**
     * Read-only view implemented by both the message and its builder, so callers can read fields
     * without knowing which of the two they hold.
     */
    public static abstract interface RequestConnectOrBuilder
            extends MessageOrBuilder
    {
        public abstract boolean hasDeviceName(); public abstract String getDeviceName(); public abstract ByteString getDeviceNameBytes(); public abstract boolean hasDeviceType(); public abstract int getDeviceType(); public abstract boolean hasPinCode(); public abstract String getPinCode(); public abstract ByteString getPinCodeBytes(); public abstract boolean hasDeviceVersion(); public abstract String getDeviceVersion(); public abstract ByteString getDeviceVersionBytes();
    }
    
    /**
     * Set once in the static block, taken as the message type at index 0 of the file descriptor.
     */
    private static final Descriptors.Descriptor internal_static_RequestConnect_descriptor;
    private static GeneratedMessage.FieldAccessorTable internal_static_RequestConnect_fieldAccessorTable;

    /**
     * Assigned from the assigner callback while internalBuildGeneratedFileFrom runs, not by a
     * direct assignment.
     */
    private static Descriptors.FileDescriptor descriptor;

    public static Descriptors.FileDescriptor getDescriptor() { return descriptor; }


    static
    {
        // Serialized file descriptor consumed by internalBuildGeneratedFileFrom; it is split into
        // two string literals joined with +.
        String[] descriptorData = { "\n\030RequestConnectInfo.proto\"`\n\016RequestConnect\022\022\n\ndeviceName\030\001 \001(\t\022\022\n\ndeviceType\030\002 \001(\005\022\017\n\007pinCod" + "e\030\003 \001(\t\022\025\n\rdeviceVersion\030\004 \001(\tB\024B\022RequestConnectInfo" };

        Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner()
        {
            // Returning null means there are no extensions to register for this file.
            public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root)
            {
                RequestConnectInfo.descriptor = root;
                return null;
            }
        };
        // The empty dependency array means this file descriptor depends on no other file.
        Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new Descriptors.FileDescriptor[0], assigner);
        // The message descriptors can only be looked up once the file descriptor has been built
        internal_static_RequestConnect_descriptor = getDescriptor().getMessageTypes().get(0);
        // The names correspond, in order, to field numbers 1 to 4, and the accessor table looks up
        // methods such as getDeviceName and setDeviceName by them, so renaming a method breaks
        // reflective access.
        internal_static_RequestConnect_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(internal_static_RequestConnect_descriptor, new String[] { "DeviceName", "DeviceType", "PinCode", "DeviceVersion" });
    }

}
