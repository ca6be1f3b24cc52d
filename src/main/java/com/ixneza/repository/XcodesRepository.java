/*
 * Spring Data repository of Xcodes rows keyed by XcodesPK; each query is scoped by zid, and four
 * of the five also match the key's xtype, the lists among them sorted by xwh ascending.
 */
package com.ixneza.repository;

import com.ixneza.bean.Xcodes;
import com.ixneza.bean.XcodesPK;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface XcodesRepository extends JpaRepository<Xcodes, XcodesPK> {

    List<Xcodes> findByZid(Integer zid);

    List<Xcodes> findByZidAndXcodesPK_XtypeOrderByXwh(Integer zid, String xtype);

    List<Xcodes> findByZidAndXcodesPK_XtypeAndZactiveOrderByXwh(Integer zid, String xtype, String zactive);

    List<Xcodes> findByZidAndXcodesPK_XtypeAndXpcodeOrderByXwh(Integer zid, String xtype, String xpcode);

    /**
     * True when at least one row of that zid and xtype has this xpcode.
     */
    boolean existsByZidAndXcodesPK_XtypeAndXpcode(Integer zid, String xtype, String xpcode);
}
