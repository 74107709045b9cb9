/*
 * Stores and reads offline chat replay data in three tables, replayChat, emojis and roomInfo, on
 * top of the RoomDatabase passed to the constructor. Writes go through three insertion adapters
 * built once in the constructor. Each adapter pairs an INSERT OR REPLACE statement with a g method
 * that binds one object's fields by placeholder position. Reads bind their arguments to a query,
 * walk a Cursor and map the columns by name into ReplayMessage, Emoji or a room id string. Methods
 * that take a continuation hand a Callable, or a wrapped block, to f3.f_2 or k0_2 along with it,
 * while the others run their query directly.
 */
package app.data;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.RoomDatabase;
import androidx.room.k0_2;

import com.dornerio.tbapp.models.emoji.Emoji;
import com.dornerio.tbapp.models.ixbeVex.offlineReplay.chats.ReplayMessage;
import com.dornerio.tbapp.models.ixbeVex.offlineReplay.chats.RoomInfo;

import i90.h0_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class ReplayChatDaoImpl implements ChatReplayDao {

    /**
     * Shared by every method; each query and write in this class goes through it.
     */
    private final RoomDatabase database;

    /**
     * Built once and reused for every batch of replay messages; its binder and its SQL must list
     * the same eleven columns in the same order.
     */
    private final f3.h_2<ReplayMessage> replayMessageInsertionAdapter;

    /**
     * Writes emoji rows; used only by insertEmojis.
     */
    private final f3.h_2<Emoji> emojiInsertionAdapter;

    /**
     * Writes one roomInfo row; used only by insertRoom.
     */
    private final f3.h_2<RoomInfo> roomInfoInsertionAdapter;

    public ReplayChatDaoImpl(RoomDatabase roomDatabase) {
        this.database = roomDatabase;
        this.replayMessageInsertionAdapter = new f3.h_2<ReplayMessage>(roomDatabase) {
            // Binds one message. The number passed with each value is its placeholder position,
            // which follows the column list in d(): appearTime is 1 and userName is 11. appearTime
            // and rank go to K0 with no null check, while every other field is checked for null
            // first so that a null never reaches x0.
            @Override
            public void g(i3.e_2 statement, ReplayMessage replayMessage) {
                statement.K0(1, replayMessage.getAppearTime());
                if (replayMessage.getId() == null) {
                    statement.V0(2);
                } else {
                    statement.x0(2, replayMessage.getId());
                }
                statement.K0(3, replayMessage.getRank());
                if (replayMessage.getRole() == null) {
                    statement.V0(4);
                } else {
                    statement.x0(4, replayMessage.getRole());
                }
                if (replayMessage.getEmojiId() == null) {
                    statement.V0(5);
                } else {
                    statement.x0(5, replayMessage.getEmojiId());
                }
                if (replayMessage.getMsgType() == null) {
                    statement.V0(6);
                } else {
                    statement.x0(6, replayMessage.getMsgType());
                }
                if (replayMessage.getDbtImg() == null) {
                    statement.V0(7);
                } else {
                    statement.x0(7, replayMessage.getDbtImg());
                }
                if (replayMessage.getRoomId() == null) {
                    statement.V0(8);
                } else {
                    statement.x0(8, replayMessage.getRoomId());
                }
                if (replayMessage.getText() == null) {
                    statement.V0(9);
                } else {
                    statement.x0(9, replayMessage.getText());
                }
                if (replayMessage.getUserId() == null) {
                    statement.V0(10);
                } else {
                    statement.x0(10, replayMessage.getUserId());
                }
                if (replayMessage.getUserName() == null) {
                    statement.V0(11);
                } else {
                    statement.x0(11, replayMessage.getUserName());
                }
            }

            // Under SQLite's INSERT OR REPLACE, a row that clashes with an existing row on a
            // unique or primary key replaces that row instead of failing the batch.
            @Override
            public String d() {
                return "INSERT OR REPLACE INTO `replayChat` (`appearTime`,`id`,`rank`,`role`,`emojiId`,`msgType`,`dbtImg`,`roomId`,`text`,`userId`,`userName`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        this.emojiInsertionAdapter = new f3.h_2<Emoji>(roomDatabase) {
            @Override
            public void g(i3.e_2 statement, Emoji emoji) {
                if (emoji.getId() == null) {
                    statement.V0(1);
                } else {
                    statement.x0(1, emoji.getId());
                }
                if (emoji.getName() == null) {
                    statement.V0(2);
                } else {
                    statement.x0(2, emoji.getName());
                }
                if (emoji.getUnicode() == null) {
                    statement.V0(3);
                } else {
                    statement.x0(3, emoji.getUnicode());
                }
                if (emoji.getUrl() == null) {
                    statement.V0(4);
                } else {
                    statement.x0(4, emoji.getUrl());
                }
                if (emoji.getOfflineEmojiPath() == null) {
                    statement.V0(5);
                } else {
                    statement.x0(5, emoji.getOfflineEmojiPath());
                }
            }

            @Override
            public String d() {
                return "INSERT OR REPLACE INTO `emojis` (`id`,`name`,`unicode`,`url`,`offlineEmoji`) VALUES (?,?,?,?,?)";
            }
        };
        this.roomInfoInsertionAdapter = new f3.h_2<RoomInfo>(roomDatabase) {
            @Override
            public void g(i3.e_2 statement, RoomInfo roomInfo) {
                if (roomInfo.getRoomName() == null) {
                    statement.V0(1);
                } else {
                    statement.x0(1, roomInfo.getRoomName());
                }
                if (roomInfo.getRoomId() == null) {
                    statement.V0(2);
                } else {
                    statement.x0(2, roomInfo.getRoomId());
                }
            }

            @Override
            public String d() {
                return "INSERT OR REPLACE INTO `roomInfo` (`roomName`,`roomId`) VALUES (?,?)";
            }
        };
    }

    /**
     * Returns an empty list, since every column written and read here is bound or read as a plain
     * number or a String.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    /**
     * Reads the room's messages in replayChat. ASC with LIMIT 1, as the interface declares, returns
     * the earliest appearTime stored for the room. 0 comes back when the room has no message.
     */
    @Override
    public long getLastTimestamp(String roomId) {
        // Only the first column of the first row is read, so the single-column SELECT with LIMIT 1
        // keeps the cursor to at most one row.
        f3.l_2 acquire = f3.l_2.f("SELECT appearTime FROM replayChat where roomId = ? ORDER BY appearTime ASC LIMIT 1", 1);
        if (roomId == null) {
            acquire.V0(1);
        } else {
            acquire.x0(1, roomId);
        }
        this.database.d();
        Cursor cursor = h3.c_2.c(this.database, acquire, false, null);
        try {
            if (cursor.moveToFirst()) {
                return cursor.getLong(0);
            }
            return 0;
        } finally {
            // The cursor is closed and the bound query released on both return paths, including
            // the early return of a found value.
            cursor.close();
            acquire.release();
        }
    }

    @Override
    public Object insertRoom(RoomInfo roomInfo, m90.d_2<? super Long> continuation) {
        return f3.f_2.b(this.database, true, new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                ReplayChatDaoImpl.this.database.e();
                try {
                    final long roomInfoRowId =
                        ReplayChatDaoImpl.this.roomInfoInsertionAdapter.j(roomInfo);
                    ReplayChatDaoImpl.this.database.C();
                    return roomInfoRowId;
                } finally {
                    ReplayChatDaoImpl.this.database.i();
                }
            }
        }, continuation);
    }

    @Override
    public String getRoomId(String roomName) {
        f3.l_2 acquire = f3.l_2.f("SELECT roomId from roomInfo WHERE roomName=?", 1);
        if (roomName == null) {
            acquire.V0(1);
        } else {
            acquire.x0(1, roomName);
        }
        this.database.d();
        Cursor cursor = h3.c_2.c(this.database, acquire, false, null);
        try {
            String roomId;
            if (cursor.moveToFirst() && !cursor.isNull(0)) {
                roomId = cursor.getString(0);
            } else {
                roomId = null;
            }
            return roomId;
        } finally {
            cursor.close();
            acquire.release();
        }
    }

    @Override
    public Object insertReplayChats(RoomInfo roomInfo, List<ReplayMessage> list, m90.d_2<? super h0_2> continuation) {
        return k0_2.c(
            this.database,
            new u90.l_2<m90.d_2<? super h0_2>, Object>() {
                @Override
                public Object v(m90.d_2<? super h0_2> continuation2) {
                    return ChatReplayDao.DefaultImpls.insertReplayChats(
                        ReplayChatDaoImpl.this,
                        roomInfo,
                        list,
                        continuation2
                    );
                }
            },
            continuation
        );
    }

    @Override
    public List<Emoji> getEmojis() {
        f3.l_2 acquire = f3.l_2.f("SELECT * FROM emojis", 0);
        this.database.d();
        Cursor cursor = h3.c_2.c(this.database, acquire, false, null);
        try {
            int indexOfId = h3.b_2.e(cursor, "id");
            int indexOfName = h3.b_2.e(cursor, "name");
            int indexOfUnicode = h3.b_2.e(cursor, "unicode");
            int indexOfUrl = h3.b_2.e(cursor, "url");
            int indexOfOfflineEmoji = h3.b_2.e(cursor, "offlineEmoji");
            List<Emoji> arrayList = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                String id;
                String name;
                String unicode;
                String url;
                String offlineEmoji;
                if (cursor.isNull(indexOfId)) {
                    id = null;
                } else {
                    id = cursor.getString(indexOfId);
                }
                if (cursor.isNull(indexOfName)) {
                    name = null;
                } else {
                    name = cursor.getString(indexOfName);
                }
                if (cursor.isNull(indexOfUnicode)) {
                    unicode = null;
                } else {
                    unicode = cursor.getString(indexOfUnicode);
                }
                if (cursor.isNull(indexOfUrl)) {
                    url = null;
                } else {
                    url = cursor.getString(indexOfUrl);
                }
                if (cursor.isNull(indexOfOfflineEmoji)) {
                    offlineEmoji = null;
                } else {
                    offlineEmoji = cursor.getString(indexOfOfflineEmoji);
                }
                arrayList.add(new Emoji(id, name, unicode, url, offlineEmoji));
            }
            return arrayList;
        } finally {
            cursor.close();
            acquire.release();
        }
    }

    @Override
    public Object insertEmojis(List<Emoji> list, m90.d_2<? super h0_2> continuation) {
        return f3.f_2.b(
            this.database,
            true,
            new Callable<h0_2>() {
                @Override
                public h0_2 call() throws Exception {
                    ReplayChatDaoImpl.this.database.e();
                    try {
                        ReplayChatDaoImpl.this.emojiInsertionAdapter.h(list);
                        ReplayChatDaoImpl.this.database.C();
                        return h0_2.a;
                    } finally {
                        ReplayChatDaoImpl.this.database.i();
                    }
                }
            },
            continuation
        );
    }

    @Override
    public Object insertReplayMessages(List<ReplayMessage> list, m90.d_2<? super h0_2> continuation) {
        return f3.f_2.b(
            this.database,
            true,
            new Callable<h0_2>() {
                @Override
                public h0_2 call() throws Exception {
                    ReplayChatDaoImpl.this.database.e();
                    try {
                        ReplayChatDaoImpl.this.replayMessageInsertionAdapter.h(list);
                        ReplayChatDaoImpl.this.database.C();
                        return h0_2.a;
                    } finally {
                        ReplayChatDaoImpl.this.database.i();
                    }
                }
            },
            continuation
        );
    }

    @Override
    public Object getReplayMessagesBetween(String roomId, long appearTimeFrom, long appearTimeTill, m90.d_2<? super List<ReplayMessage>> continuation) {
        final f3.l_2 acquire = f3.l_2.f("SELECT * from replayChat where roomId=? and appearTime>=? and appearTime <=?", 3);
        if (roomId == null) {
            acquire.V0(1);
        } else {
            acquire.x0(1, roomId);
        }
        acquire.K0(2, appearTimeFrom);
        acquire.K0(3, appearTimeTill);
        final CancellationSignal signal = h3.c_2.a();
        return f3.f_2.a(
            this.database,
            true,
            signal,
            new Callable<List<ReplayMessage>>() {
                @Override
                public List<ReplayMessage> call() throws Exception {
                    ReplayChatDaoImpl.this.database.e();
                    try {
                        Cursor cursor = h3.c_2.c(ReplayChatDaoImpl.this.database, acquire, false, null);
                        List<ReplayMessage> arrayList;
                        // The cursor is closed and the query released in this inner finally,
                        // before i() runs in the outer one; C() is reached only if every row was
                        // read without an exception.
                        try {
                            int indexOfAppearTime = h3.b_2.e(cursor, "appearTime");
                            int indexOfId = h3.b_2.e(cursor, "id");
                            int indexOfRank = h3.b_2.e(cursor, "rank");
                            int indexOfRole = h3.b_2.e(cursor, "role");
                            int indexOfEmojiId = h3.b_2.e(cursor, "emojiId");
                            int indexOfMsgType = h3.b_2.e(cursor, "msgType");
                            int indexOfDbtImg = h3.b_2.e(cursor, "dbtImg");
                            int indexOfRoomId = h3.b_2.e(cursor, "roomId");
                            int indexOfText = h3.b_2.e(cursor, "text");
                            int indexOfUserId = h3.b_2.e(cursor, "userId");
                            int indexOfUserName = h3.b_2.e(cursor, "userName");
                            arrayList = new ArrayList<>(cursor.getCount());
                            while (cursor.moveToNext()) {
                                // Each text column is checked with isNull so that a NULL becomes a
                                // null field, while appearTime and rank are read directly as
                                // numbers.
                                final long appearTime = cursor.getLong(indexOfAppearTime);
                                String userName = null;
                                String id = cursor.isNull(indexOfId) ? null : cursor.getString(indexOfId);
                                final int rank = cursor.getInt(indexOfRank);
                                String role = cursor.isNull(indexOfRole) ? null : cursor.getString(indexOfRole);
                                String emojiId = cursor.isNull(indexOfEmojiId) ? null : cursor.getString(indexOfEmojiId);
                                String msgType = cursor.isNull(indexOfMsgType) ? null : cursor.getString(indexOfMsgType);
                                String dbtImg = cursor.isNull(indexOfDbtImg) ? null : cursor.getString(indexOfDbtImg);
                                String messageRoomId = cursor.isNull(indexOfRoomId) ? null : cursor.getString(indexOfRoomId);
                                String text = cursor.isNull(indexOfText) ? null : cursor.getString(indexOfText);
                                String userId = cursor.isNull(indexOfUserId) ? null : cursor.getString(indexOfUserId);
                                if (!cursor.isNull(indexOfUserName)) {
                                    userName = cursor.getString(indexOfUserName);
                                }
                                arrayList.add(new ReplayMessage(appearTime, id, rank, role, emojiId, msgType, dbtImg, messageRoomId, text, userId, userName));
                            }
                            ReplayChatDaoImpl.this.database.C();
                        } finally {
                            cursor.close();
                            acquire.release();
                        }
                        return arrayList;
                    } finally {
                        ReplayChatDaoImpl.this.database.i();
                    }
                }
            },
            continuation
        );
    }

    @Override
    public Object getReplayMessagesBefore(String roomId, long appearTime, int size, m90.d_2<? super List<ReplayMessage>> continuation) {
        final f3.l_2 acquire = f3.l_2.f("SELECT * from replayChat where roomId=? and appearTime <=? order by rank desc limit ?", 3);
        if (roomId == null) {
            acquire.V0(1);
        } else {
            acquire.x0(1, roomId);
        }
        acquire.K0(2, appearTime);
        acquire.K0(3, size);
        final CancellationSignal signal = h3.c_2.a();
        return f3.f_2.a(
            this.database,
            true,
            signal,
            new Callable<List<ReplayMessage>>() {
                @Override
                public List<ReplayMessage> call() throws Exception {
                    ReplayChatDaoImpl.this.database.e();
                    try {
                        Cursor cursor = h3.c_2.c(ReplayChatDaoImpl.this.database, acquire, false, null);
                        List<ReplayMessage> arrayList;
                        // Uses the same read-and-map steps as getReplayMessagesBetween: columns
                        // are found by name, nullable strings are checked, and the cursor and
                        // query are let go in finally before i().
                        try {
                            int indexOfAppearTime = h3.b_2.e(cursor, "appearTime");
                            int indexOfId = h3.b_2.e(cursor, "id");
                            int indexOfRank = h3.b_2.e(cursor, "rank");
                            int indexOfRole = h3.b_2.e(cursor, "role");
                            int indexOfEmojiId = h3.b_2.e(cursor, "emojiId");
                            int indexOfMsgType = h3.b_2.e(cursor, "msgType");
                            int indexOfDbtImg = h3.b_2.e(cursor, "dbtImg");
                            int indexOfRoomId = h3.b_2.e(cursor, "roomId");
                            int indexOfText = h3.b_2.e(cursor, "text");
                            int indexOfUserId = h3.b_2.e(cursor, "userId");
                            int indexOfUserName = h3.b_2.e(cursor, "userName");
                            arrayList = new ArrayList<>(cursor.getCount());
                            while (cursor.moveToNext()) {
                                final long messageAppearTime = cursor.getLong(indexOfAppearTime);
                                String userName = null;
                                String id = cursor.isNull(indexOfId) ? null : cursor.getString(indexOfId);
                                final int rank = cursor.getInt(indexOfRank);
                                String role = cursor.isNull(indexOfRole) ? null : cursor.getString(indexOfRole);
                                String emojiId = cursor.isNull(indexOfEmojiId) ? null : cursor.getString(indexOfEmojiId);
                                String msgType = cursor.isNull(indexOfMsgType) ? null : cursor.getString(indexOfMsgType);
                                String dbtImg = cursor.isNull(indexOfDbtImg) ? null : cursor.getString(indexOfDbtImg);
                                String messageRoomId = cursor.isNull(indexOfRoomId) ? null : cursor.getString(indexOfRoomId);
                                String text = cursor.isNull(indexOfText) ? null : cursor.getString(indexOfText);
                                String userId = cursor.isNull(indexOfUserId) ? null : cursor.getString(indexOfUserId);
                                if (!cursor.isNull(indexOfUserName)) {
                                    userName = cursor.getString(indexOfUserName);
                                }
                                arrayList.add(new ReplayMessage(messageAppearTime, id, rank, role, emojiId, msgType, dbtImg, messageRoomId, text, userId, userName));
                            }
                            ReplayChatDaoImpl.this.database.C();
                        } finally {
                            cursor.close();
                            acquire.release();
                        }
                        return arrayList;
                    } finally {
                        ReplayChatDaoImpl.this.database.i();
                    }
                }
            },
            continuation
        );
    }
}
