/*
 * Spring Data repository of Xusers rows with a String id.
 */
package com.ixneza.repository;

import com.ixneza.bean.Xusers;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface XusersRepository extends JpaRepository<Xusers, String> {

    List<Xusers> findByZid(Integer zid);

    /**
     * Returns null when nothing matches and throws when more than one row matches.
     */
    Xusers findByZemailAndXpasswordAndZactive(String zemail, String xpassword, String zactive);
}
