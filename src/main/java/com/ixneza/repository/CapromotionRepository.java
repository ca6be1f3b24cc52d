/*
 * Spring Data repository of Capromotion rows keyed by CapromotionPK, which holds zid and xpromono.
 */
package com.ixneza.repository;

import com.ixneza.bean.Capromotion;
import com.ixneza.bean.CapromotionPK;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface CapromotionRepository extends JpaRepository<Capromotion, CapromotionPK> {

    List<Capromotion> findByCapromotionPK_ZidOrderByCapromotionPK_Xpromono(int zid);

    /**
     * CapromotionService passes "0" here to leave out its placeholder row.
     */
    List<Capromotion> findByCapromotionPK_ZidAndCapromotionPK_XpromonoNot(int zid, String xpromono);
}
