package alleren.com;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.belrovio.CommonApplication;

import org.litepal.LitePal;
import org.litepal.crud.async.FindMultiExecutor;
import org.litepal.crud.callback.FindMultiCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** A small downloaded question bank (table testquestionbean) in LitePal's current database, for the alleren tests. */
public class QuestionBank {

    /** Opens a fresh bank holding: 1 single, 2 judge (right), 3 judge (wrong, in the error book), 4 multiple (collected),
     * 5 single (excluded), all theory; 6 and 7 practical, 6 of the chapter 触电应急处理. */
    public static SQLiteDatabase open(Application app) {
        CommonApplication.initialize(app);
        LitePal.initialize(app, "bank" + System.nanoTime());
        SQLiteDatabase db = LitePal.getDatabase();
        db.execSQL("create table testquestionbean (id integer primary key autoincrement, testid integer, testsubjectid integer,"
                + " testquestion text, testquestiontype text, testanswer1 text, testanswer2 text, testanswer3 text, testanswer4 text,"
                + " testrightanswer text, testchapters text, testdata3 text, testdata7 text, testdata8 text, testdata9 text)");
        row(db, 1, "1", "我国安全生产的方针是什么？", "A\r\n", "1", "第一章", null, null, null);
        row(db, 2, "2", "电工作业人员必须持证上岗。", "A\r\n", "1", "第一章", null, null, null);
        row(db, 3, "2", "湿手可以操作开关。", "B\r\n", "1", "第一章", null, null, "-1");
        row(db, 4, "3", "下列属于基本安全用具的有哪些？", "ABC\r\n", "1", "第二章", "1", null, null);
        row(db, 5, "1", "漏电保护器的动作电流为50sign额定值。", "B\r\n", "1", "第二章", null, "1", null);
        row(db, 6, "1", "触电后首先应当怎样？", "A\r\n", "2", "触电应急处理", null, null, null);
        row(db, 7, "1", "灭火器应放在何处？", "B\r\n", "2", "灭火器", null, null, null);
        return db;
    }

    private static void row(SQLiteDatabase db, int testId, String type, String question, String answer, String library,
                            String chapter, String collected, String excluded, String state) {
        db.execSQL("insert into testquestionbean (testid, testsubjectid, testquestion, testquestiontype, testanswer1, testanswer2,"
                        + " testanswer3, testanswer4, testrightanswer, testchapters, testdata3, testdata7, testdata8, testdata9)"
                        + " values (?, 11, ?, ?, 'A、甲', 'B、乙', ?, ?, ?, ?, ?, ?, ?, ?)",
                new Object[]{testId, question, type, "3".equals(type) ? "C、丙" : null, "3".equals(type) ? "D、丁" : null,
                        answer, chapter, library, collected, excluded, state});
    }

    /** The testid of the rows a where-condition (condition first, then its arguments) selects, in id order. */
    public static List<Long> testIds(SQLiteDatabase db, String... condition) {
        List<Long> ids = new ArrayList<>();
        String[] args = new String[condition.length - 1];
        System.arraycopy(condition, 1, args, 0, args.length);
        try (Cursor c = db.query("testquestionbean", new String[]{"testid"}, condition[0], args, null, null, "id")) {
            while (c.moveToNext()) ids.add(c.getLong(0));
        }
        return ids;
    }

    /** Runs an async find and waits for its rows on the main looper. */
    public static <T> List<T> await(FindMultiExecutor executor) {
        final List<T> rows = new ArrayList<>();
        final boolean[] done = {false};
        executor.listen(new FindMultiCallback() {
            @Override
            public <E> void onFinish(List<E> t) {
                rows.addAll((List<T>) t);
                done[0] = true;
            }
        });
        until(() -> done[0]);
        return rows;
    }

    /** Idles the main looper until the condition holds (background work posts its result there). */
    public static void until(Callable<Boolean> condition) {
        try {
            for (int i = 0; i < 500; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) return;
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        throw new AssertionError("timed out");
    }
}
