/*
 * Spring Data repository of Xtrn rows keyed by XtrnPK, listed by zid or fetched as a single row.
 */
package com.ixneza.repository;

import com.ixneza.bean.Xtrn;
import com.ixneza.bean.XtrnPK;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface XtrnRepository extends JpaRepository<Xtrn, XtrnPK> {

    List<Xtrn> findByZid(Integer zid);

    /**
     * findFirst returns one match or null; with no OrderBy, which match comes first is up to the
     * database.
     */
    Xtrn findFirstByZidAndXtrnPK_Xtypetrn(Integer zid, String xtypetrn);

    Xtrn findFirstByZidAndXtrnPK_Xtrn(Integer zid, String xtrn);
}
