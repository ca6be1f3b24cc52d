/*
 * Spring Data repository of Opdoheader rows with a String id, holding date-range, single-day and
 * latest-time queries scoped by zid.
 */
package com.ixneza.repository;

import com.ixneza.bean.Opdoheader;

import java.util.Date;
import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;

public interface OpdoheaderRepository extends JpaRepository<Opdoheader, String> {

    /**
     * Between includes both ends, so from and to may be the same day.
     */
    List<Opdoheader> findByZidAndXstatusAndXdateBetweenAndZactive(Integer zid, String xstatus, Date from, Date to, String zactive);

    List<Opdoheader> findByZidAndXdateOrderByZtime(Integer zid, Date xdate);

    /**
     * max over no rows yields null, so a zid without bills returns null.
     */
    @Query("select max(h.ztime) from Opdoheader h where h.zid = ?1")
    Date findMaxZtime(Integer zid);
}
