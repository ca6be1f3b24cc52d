/*
 * Spring Data repository of Capromotiondetail rows keyed by CapromotiondetailPK; both methods
 * match on the key's zid and xpromono.
 */
package com.ixneza.repository;

import com.ixneza.bean.Capromotiondetail;
import com.ixneza.bean.CapromotiondetailPK;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface CapromotiondetailRepository extends JpaRepository<Capromotiondetail, CapromotiondetailPK> {

    List<Capromotiondetail> findByCapromotiondetailPK_ZidAndCapromotiondetailPK_Xpromono(int zid, String xpromono);

    /**
     * Derived delete: rows are loaded and removed one by one, so it needs a transaction, which
     * CapromotiondetailService supplies.
     */
    void deleteByCapromotiondetailPK_ZidAndCapromotiondetailPK_Xpromono(int zid, String xpromono);
}
