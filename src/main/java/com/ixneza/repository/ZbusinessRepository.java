/*
 * Spring Data repository of Zbusiness rows with an Integer id and one bulk update.
 */
package com.ixneza.repository;

import com.ixneza.bean.Zbusiness;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;

public interface ZbusinessRepository extends JpaRepository<Zbusiness, Integer> {

    @Modifying
    @Query("update Zbusiness z set z.zactive = ?2 where z.zid = ?1")
    void updateZactive(Integer zid, String zactive);
}
