/*
 * Supplies SQL text for Room shared statements across many tables, with the integer given at
 * construction choosing the query. Room asks createQuery for the text when it first compiles the
 * statement and then reuses that compiled statement across acquire and release, so queryType must
 * stay fixed for the object's life. Callers bind each ? by position before executing.
 */
package app.database;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class QueryStatement extends SharedSQLiteStatement {
    public final int queryType;

    public QueryStatement(RoomDatabase roomDatabase, int queryType) {
        super(roomDatabase);
        this.queryType = queryType;
    }

    @Override
    public final String createQuery() {
        // Types 0 to 19 each pick one statement; any other value, including 20 and negatives,
        // falls to the default RequestTargetData delete.
        switch (queryType) {
            case 0:
                // Cases 0 and 1 remove rows strictly older than the bound time: binding 1000
                // deletes a row at 999 but keeps one at 1000.
                return "DELETE FROM CloudArchiveThumbnailInfo WHERE fileCreateTime < ?";
            case 1:
                return "DELETE FROM CloudThumbnailInfo WHERE fileCreateTime < ?";
            case 2:
                return "DELETE FROM SystemIdInfo where work_spec_id=?";
            case 3:
                return "DELETE from WorkProgress where work_spec_id=?";
            case 4:
                return "DELETE FROM WorkProgress";
            case 5:
                return "DELETE FROM workspec WHERE id=?";
            case 6:
                return "UPDATE workspec SET output=? WHERE id=?";
            case 7:
                return "UPDATE workspec SET period_start_time=? WHERE id=?";
            case 8:
                return "UPDATE workspec SET run_attempt_count=run_attempt_count+1 WHERE id=?";
            case 9:
                return "UPDATE workspec SET run_attempt_count=0 WHERE id=?";
            case 10:
                return "UPDATE workspec SET schedule_requested_at=? WHERE id=?";
            case 11:
                return "UPDATE workspec SET schedule_requested_at=-1 WHERE state NOT IN (2, 3, 5)";
            case 12:
                return "DELETE FROM workspec WHERE state IN (2, 3, 5) AND (SELECT COUNT(*)=0 FROM dependency WHERE     prerequisite_id=id AND     work_spec_id NOT IN         (SELECT id FROM workspec WHERE state IN (2, 3, 5)))";
            case 13:
                return "delete from DeviceImageData where id = (?)";
            case 14:
                // Unlike cases 0 and 1, this case and the default use <=, so a row whose
                // createTime equals the bound is deleted too.
                return "DELETE FROM DeviceImageData WHERE createTime <=?";
            case 15:
                return "delete from DownloadInfo where id = (?)";
            case 16:
                return "delete from DownloadInfo where downloadStatus = (?)";
            case 17:
                return "delete from local_album_tb where albumItemId = (?)";
            case 18:
                return "delete from local_album_tb";
            case 19:
                return "delete from RequestTargetData where id = (?)";
            default:
                return "DELETE FROM RequestTargetData WHERE createTime <=?";
        }
    }
}
