/*
 * Declares Room access to the vibrations table: rows sorted by order, insert returning the new id,
 * delete and update by key, and lookup by id.
 */
package app.data;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

@Dao
public interface VibrationDao {
    @Query("SELECT * FROM `vibrations` ORDER BY `order`")
    Vibration[] getAll();

    @Insert
    long insert(Vibration vibration);

    @Delete
    void delete(Vibration vibration);

    @Update
    void update(Vibration... vibrations);

    @Query("SELECT * FROM `vibrations` WHERE id = :id")
    Vibration getById(final long id);

}
