/*
 * Spring Data repository of Opposmultiplecard rows keyed by OpposmultiplecardPK; its one query
 * matches zid, xdate and xshift exactly.
 */
package com.ixneza.repository;

import com.ixneza.bean.Opposmultiplecard;
import com.ixneza.bean.OpposmultiplecardPK;

import java.util.Date;
import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface OpposmultiplecardRepository extends JpaRepository<Opposmultiplecard, OpposmultiplecardPK> {

    List<Opposmultiplecard> findByZidAndXdateAndXshift(Integer zid, Date xdate, String xshift);
}
