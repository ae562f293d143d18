/*
 * Holds one remembered receiver connection as a stored ObjectBox entity and converts it to and
 * from the SDK's ConnectionInfo. Identity is the SSID alone: equals, hashCode, isInList and the
 * DAO's de-duplication all compare only mSSID. compareTo orders records with the newest connection
 * first for queryAll. mType is not part of the stored model, so it is never written to the store.
 */
package com.evrebex.maxhub.mobile.common.db;

import com.evrebex.maxhub.screensharesdk.connection.ConnectType;
import com.evrebex.maxhub.screensharesdk.connection.ConnectionInfo;

import java.util.List;
import java.util.Locale;
import java.util.Objects;

/**
 * Desc: 经过连接成功的接收端的记录，用来避免用户重复输入提高体验
 */
public class ReceiverRecord implements Comparable<ReceiverRecord> {

    /** 数据库中该表的唯一标识 */
    long mId;

    /** 接收端的SSID */
    String mSSID;

    /** 接受端连接密码 */
    String mPassword;

    /** 接收端的AP IP */
    String mApIp;

    /** 接收端的本地IP */
    String mIp;

    /** 接收端的端口号 */
    int mPort;

    /** 接收端的版本号 */
    String mVersion;

    /** 上一次连接的日期 long 毫秒 */
    long mLastConnectDate;

    /** 连接类型 */
    ConnectType mType = ConnectType.NSD;

    /** 无参构造函数 */
    public ReceiverRecord() {
    }

    /**
     * Leaves mId at 0, mIp null and mType at NSD; because the id is 0, a put inserts a new row.
     */
    public ReceiverRecord(String apIp, int port, String SSID, String password, long lastConnectionDate,
                          String version) {
        mApIp = apIp;
        mSSID = SSID;
        mPort = port;
        mPassword = password;
        mLastConnectDate = lastConnectionDate;
        mVersion = version;
    }

    public String getApIp() {
        return mApIp;
    }

    public void setApIp(String apIp) {
        mApIp = apIp;
    }

    public String getmIp() {
        return mIp;
    }

    public void setmIp(String mIp) {
        this.mIp = mIp;
    }

    public long getLastConnectDate() {
        return mLastConnectDate;
    }

    public void setLastConnectDate(long lastConnectDate) {
        mLastConnectDate = lastConnectDate;
    }

    public String getSSID() {
        return mSSID;
    }

    public void setSSID(String SSID) {
        mSSID = SSID;
    }

    public int getPort() {
        return mPort;
    }

    public void setPort(int port) {
        mPort = port;
    }

    /**
     * Zero until the record is first put; the cursor then writes the assigned id back here.
     */
    public long getId() {
        return mId;
    }

    public String getPassword() {
        return mPassword;
    }

    public void setPassword(String password) {
        mPassword = password;
    }

    public String getVersion() {
        return mVersion;
    }

    public void setVersion(String version) {
        mVersion = version;
    }

    public ConnectType getType() {
        return mType;
    }

    public void setType(ConnectType type) {
        mType = type;
    }

    /**
     * 判断当前记录是否在收藏接受端列表中
     * 调用了ReceiverRecord 里的 equals() 方法
     * @param receiverRecordList 收藏接受端列表
     * @return 是否
     */
    public boolean isInList(List<ReceiverRecord> receiverRecordList) {
        // A linear scan with equals, so a match means the same non-null SSID; a record whose SSID
        // is null matches only itself.
        for (ReceiverRecord receiverRecord : receiverRecordList) {
            if (this.equals(receiverRecord)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断两个ReceiverRecord的mSSID是不是相同，mSSID 相同则两个 ReceiverRecord 对象相同
     * 判断两个收藏记录 ReceiverRecord 是不是指的是同一个 节点，注重于两个 ReceiverRecord 的标识的是否相同
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ReceiverRecord)) return false;
        ReceiverRecord that = (ReceiverRecord) o;
        // A null SSID never equals another record, even one that also has no SSID; only the
        // identity check above can make such a record equal.
        return mSSID != null && mSSID.equals(that.mSSID);
    }

    @Override
    public int hashCode() {
        // Hashes the same single field that equals compares, so equal records always get equal
        // hashes.
        return Objects.hash(mSSID);
    }

    @Override
    public String toString() {
        // %n gives the platform line separator, and the default locale shapes the %d digits.
        return String.format(Locale.getDefault(),
                "ReceiverRecord{id[%d]%nSSID[%s]}%nPassword[%s]%nmApIp[%s]%nmIp[%s]%nport[%d]%nDate[%d]" +
                        "%nmVersion[%s]%n",
        mId,
        mSSID,
        mPassword,
        mApIp,
        mIp,
        mPort,
        mLastConnectDate,
        mVersion);
    }

    /**
     * 将ConnectionInfo类型的对象转成ReceiverRecord对象，上一次连接的日期取当前时间
     */
    public static ReceiverRecord fromConnectionInfo(ConnectionInfo info) {
        // mId stays 0, so a put inserts a new row; using the current time as the date makes this
        // record sort first in queryAll.
        ReceiverRecord record = new ReceiverRecord();
        record.mSSID = info.getSsid();
        record.mPassword = info.getPassword();
        record.mApIp = info.getApIp();
        record.mIp = info.getIp();
        record.mPort = info.getPort();
        record.mLastConnectDate = System.currentTimeMillis();
        record.mType = info.getType();
        record.mVersion = info.getVersion();

        return record;
    }

    /** 将ReceiverRecord对象转成ConnectionInfo类型的对象*/
    public ConnectionInfo toConnectionInfo() {
        // Copies every field except mId and mLastConnectDate.
        ConnectionInfo connectionInfo = new ConnectionInfo();
        connectionInfo.setSsid(mSSID);
        connectionInfo.setPassword(mPassword);
        connectionInfo.setApIp(mApIp);
        connectionInfo.setPort(mPort);
        connectionInfo.setIp(mIp);
        connectionInfo.setType(mType);
        connectionInfo.setVersion(mVersion);
        return connectionInfo;
    }

    /**
     * 用传入的 ReceiverRecord 的属性更新当前记录（不包括本地IP和版本号）
     * @param receiverRecord 包含最新属性的记录
     */
    public void updateFrom(ReceiverRecord receiverRecord) {
        // mId is not copied either, so this record keeps its own row, and a later put overwrites
        // that row rather than adding a new one.
        this.mLastConnectDate = receiverRecord.getLastConnectDate();
        this.mType = receiverRecord.getType();
        this.mSSID = receiverRecord.getSSID();
        this.mPassword = receiverRecord.getPassword();
        this.mApIp = receiverRecord.getApIp();
        this.mPort = receiverRecord.getPort();
    }

    /**
     * 按上一次连接的日期倒序排列，最近连接的在前
     */
    @Override
    public int compareTo(ReceiverRecord o) {
        // Returns the sign rather than the difference cast to int, which would drop the high bits
        // of a long. Example: this record has 1000 and the other has 2000, so dis is 1000, the
        // result is 1, and this record sorts after the newer one.
        long dis = o.getLastConnectDate() - this.getLastConnectDate();
        if (dis > 0) {
            return 1;
        } else if (dis == 0) {
            return 0;
        } else {
            return -1;
        }
    }
}
