/*
 * Stores VideoModule records in the videoModules table and reads them back, with each record's
 * list of VideoProgress held in one text column. The insertion adapter binds a module's fields and
 * turns its progress list into a String through the converter field, and getVideoModules reverses
 * that with the same converter. A second adapter carries a delete statement keyed on updatedTs and
 * moduleId, which countVideoModules binds and runs. Every method runs its work directly, with no
 * continuation.
 */
package app.data;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import com.dornerio.tbapp.models.misc.VideoModule;
import com.dornerio.tbapp.models.misc.VideoProgress;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.converters.VideoProgressConverter;

public final class VideoModuleDaoImpl implements VideoModuleDao {

    /**
     * Turns the progress list into a String on insert and back into an ArrayList on read; one
     * instance serves both directions.
     */
    private final VideoProgressConverter converter = new VideoProgressConverter();

    private final RoomDatabase database;

    private final f3.h_2<VideoModule> videoModuleInsertionAdapter;

    /**
     * Holds only the SQL text; the values are bound on each call in countVideoModules.
     */
    private final f3.m_2 videoModuleDeletionAdapter;

    public VideoModuleDaoImpl(RoomDatabase roomDatabase) {
        this.database = roomDatabase;
        this.videoModuleInsertionAdapter = new f3.h_2<VideoModule>(roomDatabase) {
            @Override
            public void g(i3.e_2 statementVideoModule, VideoModule videoModule) {
                statementVideoModule.K0(1, videoModule.getUpdatedTs());
                final String videoProgressList =
                    converter.fromVideoProgressList(videoModule.getVideoProgressList());
                if (videoProgressList == null) {
                    statementVideoModule.V0(2);
                } else {
                    statementVideoModule.x0(2, videoProgressList);
                }
                if (videoModule.getClassId() == null) {
                    statementVideoModule.V0(3);
                } else {
                    statementVideoModule.x0(3, videoModule.getClassId());
                }
                if (videoModule.getUserId() == null) {
                    statementVideoModule.V0(4);
                } else {
                    statementVideoModule.x0(4, videoModule.getUserId());
                }
                if (videoModule.getModuleId() == null) {
                    statementVideoModule.V0(5);
                } else {
                    statementVideoModule.x0(5, videoModule.getModuleId());
                }
                if (videoModule.getLessonId() == null) {
                    statementVideoModule.V0(6);
                } else {
                    statementVideoModule.x0(6, videoModule.getLessonId());
                }
                if (videoModule.getParentId() == null) {
                    statementVideoModule.V0(7);
                } else {
                    statementVideoModule.x0(7, videoModule.getParentId());
                }
                if (videoModule.getParentType() == null) {
                    statementVideoModule.V0(8);
                } else {
                    statementVideoModule.x0(8, videoModule.getParentType());
                }
                statementVideoModule.K0(9, videoModule.getId());
            }

            // SQLite's nullif(?, 0) turns an id of 0 into NULL in the insert and writes any other
            // id as given; with INSERT OR REPLACE, a nonzero id that clashes with a stored key
            // replaces that row.
            @Override
            public String d() {
                return "INSERT OR REPLACE INTO `videoModules` (`updatedTs`,`videoProgressList`,`classId`,`userId`,`moduleId`,`lessonId`,`parentId`,`parentType`,`id`) VALUES (?,?,?,?,?,?,?,?,nullif(?, 0))";
            }
        };
        this.videoModuleDeletionAdapter = new f3.m_2(roomDatabase) {
            @Override
            public String d() {
                return "delete from videoModules where updatedTs = ? and moduleId = ?";
            }
        };
    }

    /**
     * Returns an empty list; the progress column is converted by this class's own converter field.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public void insertVideoModule(VideoModule videoModule) {
        this.database.d();
        this.database.e();
        try {
            this.videoModuleInsertionAdapter.i(videoModule);
            this.database.C();
        } finally {
            this.database.i();
        }
    }

    @Override
    public int countVideoModules(long updatedTs, String moduleId) {
        this.database.d();
        i3.e_2 acquire =
            this.videoModuleDeletionAdapter.a();
        acquire.K0(1, updatedTs);
        if (moduleId == null) {
            acquire.V0(2);
        } else {
            acquire.x0(2, moduleId);
        }
        this.database.e();
        try {
            int rows = acquire.x();
            this.database.C();
            return rows;
        } finally {
            this.database.i();
            this.videoModuleDeletionAdapter.f(acquire);
        }
    }

    @Override
    public List<VideoModule> getVideoModules() {
        f3.l_2 acquire = f3.l_2.f("select * from videoModules", 0);
        this.database.d();
        Cursor cursor = h3.c_2.c(this.database, acquire, false, null);
        try {
            int indexOfUpdatedTs = h3.b_2.e(cursor, "updatedTs");
            int indexOfVideoProgressList = h3.b_2.e(cursor, "videoProgressList");
            int indexOfClassId = h3.b_2.e(cursor, "classId");
            int indexOfUserId = h3.b_2.e(cursor, "userId");
            int indexOfModuleId = h3.b_2.e(cursor, "moduleId");
            int indexOfLessonId = h3.b_2.e(cursor, "lessonId");
            int indexOfParentId = h3.b_2.e(cursor, "parentId");
            int indexOfParentType = h3.b_2.e(cursor, "parentType");
            int indexOfId = h3.b_2.e(cursor, "id");
            List<VideoModule> arrayList = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                final long updatedTs = cursor.getLong(indexOfUpdatedTs);
                final String videoProgressJson = cursor.isNull(indexOfVideoProgressList) ? null : cursor.getString(indexOfVideoProgressList);
                final ArrayList<VideoProgress> videoProgressList =
                    this.converter.toVideoProgressList(videoProgressJson);
                String classId;
                if (cursor.isNull(indexOfClassId)) {
                    classId = null;
                } else {
                    classId = cursor.getString(indexOfClassId);
                }
                String userId;
                if (cursor.isNull(indexOfUserId)) {
                    userId = null;
                } else {
                    userId = cursor.getString(indexOfUserId);
                }
                String moduleId;
                if (cursor.isNull(indexOfModuleId)) {
                    moduleId = null;
                } else {
                    moduleId = cursor.getString(indexOfModuleId);
                }
                String lessonId;
                if (cursor.isNull(indexOfLessonId)) {
                    lessonId = null;
                } else {
                    lessonId = cursor.getString(indexOfLessonId);
                }
                String parentId;
                if (cursor.isNull(indexOfParentId)) {
                    parentId = null;
                } else {
                    parentId = cursor.getString(indexOfParentId);
                }
                String parentType;
                if (cursor.isNull(indexOfParentType)) {
                    parentType = null;
                } else {
                    parentType = cursor.getString(indexOfParentType);
                }
                VideoModule videoModule =
                    new VideoModule(updatedTs, videoProgressList, classId, userId, moduleId, lessonId, parentId, parentType);
                // id is not a constructor argument, so it is set afterward from the id column.
                videoModule.setId(cursor.getInt(indexOfId));
                arrayList.add(videoModule);
            }
            return arrayList;
        } finally {
            cursor.close();
            acquire.release();
        }
    }
}
