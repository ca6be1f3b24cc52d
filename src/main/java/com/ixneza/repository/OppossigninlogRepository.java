/*
 * Spring Data repository of Oppossigninlog rows keyed by OppossigninlogPK, which holds terminal,
 * date and shift.
 */
package com.ixneza.repository;

import com.ixneza.bean.Oppossigninlog;
import com.ixneza.bean.OppossigninlogPK;

import java.util.Date;
import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface OppossigninlogRepository extends JpaRepository<Oppossigninlog, OppossigninlogPK> {

    /**
     * Ascending by zlogintime, so OpposSigninLogService takes the last element as the latest
     * record.
     */
    List<Oppossigninlog> findByZidAndOppossigninlogPK_XterminalAndOppossigninlogPK_XdateOrderByZlogintime(Integer zid, String xterminal, Date xdate);

    /**
     * Records with no logout time and a non-null xrow.
     */
    List<Oppossigninlog> findByZidAndZlogouttimeIsNullAndXrowIsNotNull(Integer zid);
}
