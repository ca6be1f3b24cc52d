/*
 * Spring Data repository of Caitemdetail rows keyed by CaitemdetailPK, whose xitem is what the
 * lookups and the delete group by.
 */
package com.ixneza.repository;

import com.ixneza.bean.Caitemdetail;
import com.ixneza.bean.CaitemdetailPK;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;

public interface CaitemdetailRepository extends JpaRepository<Caitemdetail, CaitemdetailPK> {

    /**
     * JPQL with distinct, so each xitem comes back once however many rows share it.
     */
    @Query("select distinct d.caitemdetailPK.xitem from Caitemdetail d where d.zid = ?1")
    List<String> findSetMenuCodes(int zid);

    List<Caitemdetail> findByZidAndCaitemdetailPK_Xitem(int zid, String xitem);

    /**
     * A derived delete loads the matching rows and removes each one, so it needs a transaction;
     * CaitemdetailService supplies it.
     */
    void deleteByZidAndCaitemdetailPK_Xitem(int zid, String xitem);
}
