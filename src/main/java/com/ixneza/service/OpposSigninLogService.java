/*
 * Sign-in records (shifts) of the terminals; a record stays open until its logout time is set.
 */
package com.ixneza.service;

import com.ixneza.bean.Oppossigninlog;
import com.ixneza.bean.OppossigninlogPK;
import com.ixneza.repository.OppossigninlogRepository;
import com.ixneza.util.ResourcesData;

import java.sql.Date;
import java.time.LocalDate;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.stereotype.Service;

@Service
public class OpposSigninLogService {

    @Autowired
    OppossigninlogRepository oppossigninlogRepository;

    /**
     * The latest record of this terminal for today, open or closed; null before the first sign-in.
     */
    public Oppossigninlog signInStatus() {
        List<Oppossigninlog> today = shifts(Date.valueOf(LocalDate.now()));
        return today.isEmpty() ? null : today.get(today.size() - 1);
    }

    /**
     * Continues today's open shift of this terminal, or opens the next one for the signed-in user.
     */
    public Oppossigninlog signIn() {
        Oppossigninlog log = signInStatus();
        if (log == null || log.getZlogouttime() != null) {
            Date today = Date.valueOf(LocalDate.now());
            String shift = String.valueOf(shifts(today).size() + 1);
            String user = SecurityContextHolder.getContext().getAuthentication().getName();
            oppossigninlogRepository.save(new Oppossigninlog(new OppossigninlogPK(ResourcesData.TERMINAL, today, shift),
                    ResourcesData.ZID, user, new java.util.Date()));
            log = signInStatus();
        }
        return log;
    }

    /**
     * The shifts of this terminal on a day, in login order.
     */
    public List<Oppossigninlog> shifts(java.util.Date day) {
        return oppossigninlogRepository.findByZidAndOppossigninlogPK_XterminalAndOppossigninlogPK_XdateOrderByZlogintime(ResourcesData.ZID, ResourcesData.TERMINAL, day);
    }

    /**
     * Open records of all terminals that hold a table.
     */
    public List<Oppossigninlog> getCurrentTables() {
        return oppossigninlogRepository.findByZidAndZlogouttimeIsNullAndXrowIsNotNull(ResourcesData.ZID);
    }

    public void updateCurrentTable(int tableNo) {
        setCurrentTable(tableNo);
    }

    public void resetCurrentTable() {
        setCurrentTable(null);
    }

    public Oppossigninlog save(Oppossigninlog log) {
        return oppossigninlogRepository.save(log);
    }

    private void setCurrentTable(Integer tableNo) {
        Oppossigninlog log = signInStatus();
        log.setXrow(tableNo);
        oppossigninlogRepository.save(log);
    }
}
