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

public final class VideoVolumeInfo {
    private static final Descriptors.Descriptor internal_static_com_renvivex_swstclient_model_VolumeBody_descriptor;
    private static GeneratedMessage.FieldAccessorTable internal_static_com_renvivex_swstclient_model_VolumeBody_fieldAccessorTable;
    private static Descriptors.FileDescriptor descriptor;

    static {
        String[] descriptorData = {"\n\u0015videovolumeinfo.proto\u0012\u001acom.seewo.swstclient.model\"!\n\nVolumeBody\u0012\u0013\n\u000bvolumeValue\u0018\u0001 \u0001(\u0005B6\n#com.seewo.swstclient.model.protobufB\u000fVideoVolumeInfo"};
        Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
            public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root) {
                VideoVolumeInfo.descriptor = root;
                return null;
            }
        };
        Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new Descriptors.FileDescriptor[0], assigner);
        internal_static_com_renvivex_swstclient_model_VolumeBody_descriptor = getDescriptor().getMessageTypes().get(0);
        internal_static_com_renvivex_swstclient_model_VolumeBody_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(internal_static_com_renvivex_swstclient_model_VolumeBody_descriptor, new String[]{"VolumeValue"});
    }

    private VideoVolumeInfo() {
    }

    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }

    public static void registerAllExtensions(ExtensionRegistry registry) {
    }

    public interface VolumeBodyOrBuilder extends MessageOrBuilder {
        boolean hasVolumeValue();

        int getVolumeValue();
    }

    public static final class VolumeBody extends GeneratedMessage implements VolumeBodyOrBuilder {
        private static final long serialVersionUID = 0;
        public static final int VOLUMEVALUE_FIELD_NUMBER = 1;
        public static Parser<VolumeBody> PARSER = new AbstractParser<VolumeBody>() {
            public VolumeBody parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new VolumeBody(input, extensionRegistry);
            }
        };
        private static final VolumeBody defaultInstance;

        static {
            defaultInstance = new VolumeBody(true);
            defaultInstance.initFields();
        }

        private final UnknownFieldSet unknownFields;
        private int bitFields;
        private int volumeValue_;
        private byte memoizedIsInitialized;
        private int memoizedSerializedSize;

        private VolumeBody(GeneratedMessage.Builder<?> builder) {
            super(builder);
            this.memoizedIsInitialized = -1;
            this.memoizedSerializedSize = -1;
            this.unknownFields = builder.getUnknownFields();
        }

        private VolumeBody(boolean noInit) {
            this.memoizedIsInitialized = -1;
            this.memoizedSerializedSize = -1;
            this.unknownFields = UnknownFieldSet.getDefaultInstance();
        }

        public static VolumeBody getDefaultInstance() {
            return defaultInstance;
        }

        public VolumeBody getDefaultInstanceForType() {
            return defaultInstance;
        }

        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        private VolumeBody(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            this.memoizedIsInitialized = -1;
            this.memoizedSerializedSize = -1;
            this.initFields();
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
                            if (!this.parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        case 8:
                            this.bitFields |= 1;
                            this.volumeValue_ = input.readInt32();
                            break;
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw (new InvalidProtocolBufferException(e.getMessage())).setUnfinishedMessage(this);
            } finally {
                this.unknownFields = unknownFields.build();
                this.makeExtensionsImmutable();
            }
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return VideoVolumeInfo.internal_static_com_renvivex_swstclient_model_VolumeBody_descriptor;
        }

        protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
            return VideoVolumeInfo.internal_static_com_renvivex_swstclient_model_VolumeBody_fieldAccessorTable.ensureFieldAccessorsInitialized(VolumeBody.class, Builder.class);
        }

        public Parser<VolumeBody> getParserForType() {
            return PARSER;
        }

        public boolean hasVolumeValue() {
            return (this.bitFields & 1) == 1;
        }

        public int getVolumeValue() {
            return this.volumeValue_;
        }

        private void initFields() {
            this.volumeValue_ = 0;
        }

        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            } else if (isInitialized == 0) {
                return false;
            } else {
                this.memoizedIsInitialized = 1;
                return true;
            }
        }

        public void writeTo(CodedOutputStream output) throws IOException {
            this.getSerializedSize();
            if ((this.bitFields & 1) == 1) {
                output.writeInt32(1, this.volumeValue_);
            }

            this.getUnknownFields().writeTo(output);
        }

        public int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            } else {
                size = 0;
                if ((this.bitFields & 1) == 1) {
                    size += CodedOutputStream.computeInt32Size(1, this.volumeValue_);
                }

                size += this.getUnknownFields().getSerializedSize();
                this.memoizedSerializedSize = size;
                return size;
            }
        }

        protected Object writeReplace() throws ObjectStreamException {
            return super.writeReplace();
        }

        public static VolumeBody parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static VolumeBody parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static VolumeBody parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static VolumeBody parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static VolumeBody parseFrom(InputStream input) throws IOException {
            return PARSER.parseFrom(input);
        }

        public static VolumeBody parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        public static VolumeBody parseDelimitedFrom(InputStream input) throws IOException {
            return PARSER.parseDelimitedFrom(input);
        }

        public static VolumeBody parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }

        public static VolumeBody parseFrom(CodedInputStream input) throws IOException {
            return PARSER.parseFrom(input);
        }

        public static VolumeBody parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return VideoVolumeInfo.VolumeBody.Builder.create();
        }

        public VideoVolumeInfo.VolumeBody.Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder(VolumeBody prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        public VideoVolumeInfo.VolumeBody.Builder toBuilder() {
            return newBuilder(this);
        }

        protected VideoVolumeInfo.VolumeBody.Builder newBuilderForType(GeneratedMessage.BuilderParent parent) {
            return new Builder(parent);
        }

        public static final class Builder extends GeneratedMessage.Builder<Builder> implements VolumeBodyOrBuilder {
            private int bitFields;
            private int volumeValue_;

            public static final Descriptors.Descriptor getDescriptor() {
                return VideoVolumeInfo.internal_static_com_renvivex_swstclient_model_VolumeBody_descriptor;
            }

            protected FieldAccessorTable internalGetFieldAccessorTable() {
                return VideoVolumeInfo.internal_static_com_renvivex_swstclient_model_VolumeBody_fieldAccessorTable.ensureFieldAccessorsInitialized(VolumeBody.class, Builder.class);
            }

            private Builder() {
                this.maybeForceBuilderInitialization();
            }

            private Builder(GeneratedMessage.BuilderParent parent) {
                super(parent);
                this.maybeForceBuilderInitialization();
            }

            private static Builder create() {
                return new Builder();
            }

            public VideoVolumeInfo.VolumeBody.Builder clear() {
                super.clear();
                this.volumeValue_ = 0;
                this.bitFields &= -2;
                return this;
            }

            public VideoVolumeInfo.VolumeBody.Builder clone() {
                return create().mergeFrom(this.buildPartial());
            }

            public Descriptors.Descriptor getDescriptorForType() {
                return VideoVolumeInfo.internal_static_com_renvivex_swstclient_model_VolumeBody_descriptor;
            }

            public VideoVolumeInfo.VolumeBody getDefaultInstanceForType() {
                return VideoVolumeInfo.VolumeBody.getDefaultInstance();
            }

            public VideoVolumeInfo.VolumeBody build() {
                VideoVolumeInfo.VolumeBody result = this.buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                } else {
                    return result;
                }
            }

            public VideoVolumeInfo.VolumeBody buildPartial() {
                VideoVolumeInfo.VolumeBody result = new VideoVolumeInfo.VolumeBody(this);
                int from_bitField = this.bitFields;
                int to_bitField = 0;
                if ((from_bitField & 1) == 1) {
                    to_bitField |= 1;
                }

                result.volumeValue_ = this.volumeValue_;
                result.bitFields = to_bitField;
                this.onBuilt();
                return result;
            }

            public VideoVolumeInfo.VolumeBody.Builder mergeFrom(Message other) {
                if (other instanceof VideoVolumeInfo.VolumeBody) {
                    return this.mergeFrom((VideoVolumeInfo.VolumeBody) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            public VideoVolumeInfo.VolumeBody.Builder mergeFrom(VideoVolumeInfo.VolumeBody other) {
                if (other == VideoVolumeInfo.VolumeBody.getDefaultInstance()) {
                    return this;
                } else {
                    if (other.hasVolumeValue()) {
                        this.setVolumeValue(other.getVolumeValue());
                    }

                    this.mergeUnknownFields(other.getUnknownFields());
                    return this;
                }
            }

            public final boolean isInitialized() {
                return true;
            }

            public VideoVolumeInfo.VolumeBody.Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                VideoVolumeInfo.VolumeBody parsedMessage = null;
                try {
                    parsedMessage = VideoVolumeInfo.VolumeBody.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (VideoVolumeInfo.VolumeBody) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        this.mergeFrom(parsedMessage);
                    }
                }

                return this;
            }

            public boolean hasVolumeValue() {
                return (this.bitFields & 1) == 1;
            }

            public int getVolumeValue() {
                return this.volumeValue_;
            }

            public VideoVolumeInfo.VolumeBody.Builder setVolumeValue(int value) {
                this.bitFields |= 1;
                this.volumeValue_ = value;
                this.onChanged();
                return this;
            }

            public VideoVolumeInfo.VolumeBody.Builder clearVolumeValue() {
                this.bitFields &= -2;
                this.volumeValue_ = 0;
                this.onChanged();
                return this;
            }

            private void maybeForceBuilderInitialization() {
            }
        }
    }
}
